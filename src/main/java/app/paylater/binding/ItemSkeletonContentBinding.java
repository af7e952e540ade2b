/*
 * Binds an inflated item_skeleton_content tree and exposes no typed child view; the root is the
 * only view the binding holds.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of item_skeleton_content: holds the root of item_skeleton_content.
 */
public class ItemSkeletonContentBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public ItemSkeletonContentBinding(DataBindingComponent bindingComponent, View root) {
        // With VIEW_IDS empty, a size of 1 reserves just slot 0 for the root, and the private
        // constructor reads nothing from the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private ItemSkeletonContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
