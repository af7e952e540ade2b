/*
 * Exposes two child views of an inflated tree, a frame container and a web view. A static table
 * maps their ids to array slots, the public constructor collects the views into an array, and the
 * private constructor casts each slot into a final field.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_default_web_container: holds the page's container and its web view.
 */
public class LayoutDefaultWebContainerBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final wendu.dsbridge.DWebView webView;

    static {
        // Slot numbers start at 1; the count of 3 passed below must stay larger than the highest
        // slot, here 2.
        VIEW_IDS.put(R.id.container, 1);
        VIEW_IDS.put(R.id.webView, 2);
    }

    public LayoutDefaultWebContainerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private LayoutDefaultWebContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.container = (android.widget.FrameLayout) bindings[1];
        this.webView = (wendu.dsbridge.DWebView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
}
