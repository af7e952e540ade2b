/*
 * Binds the search item skeleton through its root only; VIEW_IDS stays empty, so no child view is
 * looked up and the constructor only tags the root and requests the first rebind.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_skeleton_loading_search_item: holds the root of
 * layout_skeleton_loading_search_item.
 */
public class LayoutSkeletonLoadingSearchItemBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public LayoutSkeletonLoadingSearchItemBinding(DataBindingComponent bindingComponent, View root) {
        // With no ids mapped, the array needs just the single slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private LayoutSkeletonLoadingSearchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
