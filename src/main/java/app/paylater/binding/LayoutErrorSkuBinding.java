/*
 * Holds a root-only binding: no child views are looked up by id, and construction ends by tagging
 * the root and invalidating.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_error_sku: holds the root of layout_error_sku.
 */
public class LayoutErrorSkuBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public LayoutErrorSkuBinding(DataBindingComponent bindingComponent, View root) {
        // The array has length 1 and is passed on only to match the private constructor's
        // signature.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private LayoutErrorSkuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
