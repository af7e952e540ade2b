/*
 * Binds an inflated layout_applist_and_location_content tree without any typed child views;
 * constructing it maps the tree, tags the root and invalidates.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_applist_and_location_content: holds the root of
 * layout_applist_and_location_content.
 */
public class LayoutApplistAndLocationContentBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public LayoutApplistAndLocationContentBinding(DataBindingComponent bindingComponent, View root) {
        // The mapped array has one slot, for the root, because nothing is put into VIEW_IDS and no
        // included layouts are passed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private LayoutApplistAndLocationContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
