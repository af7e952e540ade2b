/*
 * Binds the root of an inflated item view and keeps no child references; the mapping step runs
 * with an empty id table and a one-slot array.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_item_payment_method_assets_style1: holds the root of
 * layout_item_payment_method_assets_style1.
 */
public class LayoutItemPaymentMethodAssetsStyle1Binding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public LayoutItemPaymentMethodAssetsStyle1Binding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private LayoutItemPaymentMethodAssetsStyle1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        // Runs last, so the whole object, including the root tag, is in place before invalidation.
        invalidateAll();
    }
}
