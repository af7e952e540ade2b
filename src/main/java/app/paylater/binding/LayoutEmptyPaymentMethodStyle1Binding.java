/*
 * Wraps the root of an inflated tree with no child fields; construction maps the tree, then tags
 * the root with this binding and invalidates.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_empty_payment_method_style1: holds the root of
 * layout_empty_payment_method_style1.
 */
public class LayoutEmptyPaymentMethodStyle1Binding extends PlainBinding {
    /**
     * Left empty; adding an id here would also need a larger count in the constructor below and a
     * field to receive the view.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public LayoutEmptyPaymentMethodStyle1Binding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private LayoutEmptyPaymentMethodStyle1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
