/*
 * Binds an inflated fragment_payment_method_dialog_list tree and exposes no child view;
 * construction maps the tree, tags the root with this binding and then calls invalidateAll.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_payment_method_dialog_list: holds the root of
 * fragment_payment_method_dialog_list.
 */
public class FragmentPaymentMethodDialogListBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public FragmentPaymentMethodDialogListBinding(DataBindingComponent bindingComponent, View root) {
        // An empty id map and a size of 1 give an array with only the root slot, and the private
        // constructor never reads it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private FragmentPaymentMethodDialogListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
