/*
 * Binds an inflated fragment_payment_method_dialog_sub_channel tree without exposing any child
 * view; the two constructors map the tree, tag the root and invalidate, in that order.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_payment_method_dialog_sub_channel: holds the root of
 * fragment_payment_method_dialog_sub_channel.
 */
public class FragmentPaymentMethodDialogSubChannelBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public FragmentPaymentMethodDialogSubChannelBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings runs inside the this(...) call because Java allows no statement before it;
        // with no ids and a size of 1 the result holds just the root slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private FragmentPaymentMethodDialogSubChannelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
