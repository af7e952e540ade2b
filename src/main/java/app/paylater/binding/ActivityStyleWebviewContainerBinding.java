/*
 * Exposes a single FrameLayout, fragmentContainer, from the style webview container layout. The
 * view is found by id in one pass over the view tree.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_style_webview_container: holds the views of activity_style_webview_container
 * that the code uses.
 */
public class ActivityStyleWebviewContainerBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.FrameLayout fragmentContainer;

    static {
        // Slot 1 holds the container. With slot 0 kept for the root, the array needs size 2, as
        // passed below.
        VIEW_IDS.put(R.id.fragmentContainer, 1);
    }

    public ActivityStyleWebviewContainerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ActivityStyleWebviewContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Throws ClassCastException if the view under R.id.fragmentContainer is not a FrameLayout.
        this.fragmentContainer = (android.widget.FrameLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
}
