/*
 * Gives typed access to the ObservableWebView with id web_view in fragment_webview. It wraps a
 * tree inflated elsewhere, since no inflate helper is defined.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_webview: holds the root of fragment_webview and its web view.
 */
public class FragmentWebviewBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final com.briretia.paylater.widget.webview.ui.view.ObservableWebView webView;

    static {
        // The id is web_view while the field is webView; slot 1 links the two.
        VIEW_IDS.put(R.id.web_view, 1);
    }

    public FragmentWebviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private FragmentWebviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The view under web_view must be an ObservableWebView or a subclass, or this cast throws.
        this.webView = (com.briretia.paylater.widget.webview.ui.view.ObservableWebView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
}
