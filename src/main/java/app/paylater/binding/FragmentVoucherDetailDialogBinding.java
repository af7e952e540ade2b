/*
 * Binds an inflated fragment_voucher_detail_dialog tree and keeps no field for any child view,
 * only the root passed to PlainBinding.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_voucher_detail_dialog: holds the root of fragment_voucher_detail_dialog.
 */
public class FragmentVoucherDetailDialogBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public FragmentVoucherDetailDialogBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings must run within the this(...) argument because Java forbids statements
        // before it; the one-slot result is left unused.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private FragmentVoucherDetailDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
