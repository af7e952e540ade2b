/*
 * Binds an inflated fragment_voucher_congratulations_dialog tree without typed child views;
 * construction maps it, tags the root and calls invalidateAll.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_voucher_congratulations_dialog: holds the root of
 * fragment_voucher_congratulations_dialog.
 */
public class FragmentVoucherCongratulationsDialogBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public FragmentVoucherCongratulationsDialogBinding(DataBindingComponent bindingComponent, View root) {
        // No id is registered in VIEW_IDS, so a size of 1 gives an array with only the root slot,
        // which the private constructor drops.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private FragmentVoucherCongratulationsDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
