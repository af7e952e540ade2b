package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_webview: holds the views of activity_webview that the code uses; its variables are kept for the screen to read back.
 */
public class ActivityWebviewBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.webkit.WebView webView;
    private Object merchantViewModel;
    private Object webViewModel;

    static {
        VIEW_IDS.put(R.id.web_view, 1);
    }

    public ActivityWebviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ActivityWebviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.webView = (android.webkit.WebView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public Object getMerchantViewModel() {
        return merchantViewModel;
    }

    public void setMerchantViewModel(Object merchantViewModel) {
        this.merchantViewModel = merchantViewModel;
    }

    public Object getWebViewModel() {
        return webViewModel;
    }

    public void setWebViewModel(Object webViewModel) {
        this.webViewModel = webViewModel;
    }
}
