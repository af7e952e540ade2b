/*
 * Wraps the inflated content_scrolling tree in a binding with no view fields: the public
 * constructor maps the tree into a one-slot array, and the private one tags the root and marks the
 * binding invalid.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of content_scrolling: holds the root of content_scrolling.
 */
public class ContentScrollingBinding extends PlainBinding {
    /**
     * Left empty, so mapBindings looks up no child views by id.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public ContentScrollingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private ContentScrollingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
