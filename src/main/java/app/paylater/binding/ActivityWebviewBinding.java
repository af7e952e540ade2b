package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_webview: holds the views of activity_webview that the code uses; its
 * variables are kept for the screen to read back.
 */
public class ActivityWebviewBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clRoot;
    @NonNull
    public final android.widget.Button closeButton;
    @NonNull
    public final android.widget.FrameLayout flLoading;
    @NonNull
    public final android.widget.FrameLayout layoutAutofill;
    @NonNull
    public final android.widget.FrameLayout layoutBottomBar;
    @NonNull
    public final android.view.View merchantLoadingView;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.view.View topDivider;
    @NonNull
    public final android.webkit.WebView webView;
    private Object merchantViewModel;
    private Object webViewModel;

    static {
        VIEW_IDS.put(R.id.clRoot, 1);
        VIEW_IDS.put(R.id.close_button, 2);
        VIEW_IDS.put(R.id.flLoading, 3);
        VIEW_IDS.put(R.id.layoutAutofill, 4);
        VIEW_IDS.put(R.id.layoutBottomBar, 5);
        VIEW_IDS.put(R.id.merchantLoadingView, 6);
        VIEW_IDS.put(R.id.progress_bar, 7);
        VIEW_IDS.put(R.id.toolbar, 8);
        VIEW_IDS.put(R.id.topDivider, 9);
        VIEW_IDS.put(R.id.web_view, 10);
    }

    public ActivityWebviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }

    private ActivityWebviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.clRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.closeButton = (android.widget.Button) bindings[2];
        this.flLoading = (android.widget.FrameLayout) bindings[3];
        this.layoutAutofill = (android.widget.FrameLayout) bindings[4];
        this.layoutBottomBar = (android.widget.FrameLayout) bindings[5];
        this.merchantLoadingView = (android.view.View) bindings[6];
        this.progressBar = (android.widget.ProgressBar) bindings[7];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[8];
        this.topDivider = (android.view.View) bindings[9];
        this.webView = (android.webkit.WebView) bindings[10];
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
