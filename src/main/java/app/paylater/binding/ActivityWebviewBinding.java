/*
 * Binds the webview screen: nine views and an included keyboard frame that is bound as
 * LayoutKeyboardFrameBinding in slot 10. The nine views are the root ConstraintLayout, the
 * toolbar, a progress bar, two loading views, a close button, a divider, a bottom bar and an
 * ObservableWebView. mapBindings fills the slots from VIEW_IDS and INCLUDES, and the private
 * constructor casts and attaches them. Two view-model fields are plain holders that the screen
 * sets and reads.
 */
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
    /**
     * Sized 11 to match the bindings array, so slot indexes 0 to 10 are all valid.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clRoot;
    @NonNull
    public final android.widget.Button closeButton;
    @NonNull
    public final android.widget.FrameLayout flLoading;
    @NonNull
    public final com.briretia.paylater.widget.webview.ui.view.WebViewBottomBar layoutBottomBar;
    @NonNull
    public final com.briretia.commonbiz.widget.PartnerLoadingView merchantLoadingView;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.view.View topDivider;
    @NonNull
    public final com.briretia.paylater.widget.webview.ui.view.ObservableWebView webView;
    @NonNull
    public final LayoutKeyboardFrameBinding layoutAutofill;
    private Object merchantViewModel;
    private Object webViewModel;

    static {
        // The root, at slot 0, includes layout_keyboard_frame, whose binding is placed in slot 10.
        INCLUDES.setIncludes(0, new String[]{"layout_keyboard_frame"}, new int[]{10},
                new int[]{R.layout.layout_keyboard_frame});
        VIEW_IDS.put(R.id.clRoot, 1);
        // The snake-case ids close_button, progress_bar and web_view map to the camelCase fields
        // closeButton, progressBar and webView.
        VIEW_IDS.put(R.id.close_button, 2);
        VIEW_IDS.put(R.id.flLoading, 3);
        VIEW_IDS.put(R.id.layoutBottomBar, 4);
        VIEW_IDS.put(R.id.merchantLoadingView, 5);
        VIEW_IDS.put(R.id.progress_bar, 6);
        VIEW_IDS.put(R.id.toolbar, 7);
        VIEW_IDS.put(R.id.topDivider, 8);
        VIEW_IDS.put(R.id.web_view, 9);
    }

    public ActivityWebviewBinding(DataBindingComponent bindingComponent, View root) {
        // 11 counts nine views, the included binding at 10 and slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS));
    }

    private ActivityWebviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.clRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.closeButton = (android.widget.Button) bindings[2];
        this.flLoading = (android.widget.FrameLayout) bindings[3];
        this.layoutBottomBar = (com.briretia.paylater.widget.webview.ui.view.WebViewBottomBar) bindings[4];
        this.merchantLoadingView = (com.briretia.commonbiz.widget.PartnerLoadingView) bindings[5];
        this.progressBar = (android.widget.ProgressBar) bindings[6];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[7];
        this.topDivider = (android.view.View) bindings[8];
        this.webView = (com.briretia.paylater.widget.webview.ui.view.ObservableWebView) bindings[9];
        // Slot 10 holds a binding rather than a View because INCLUDES routes the keyboard frame
        // there.
        this.layoutAutofill = (LayoutKeyboardFrameBinding) bindings[10];
        // Attaches the keyboard frame binding to this one. This must follow the assignment so the
        // child it receives is already set.
        setContainedBinding(this.layoutAutofill);
        setRootTag(root);
        invalidateAll();
    }

    public Object getMerchantViewModel() {
        return merchantViewModel;
    }

    /**
     * Stores the reference only, with no rebind; merchantViewModel and webViewModel are
     * independent of each other.
     */
    public void setMerchantViewModel(Object merchantViewModel) {
        this.merchantViewModel = merchantViewModel;
    }

    public Object getWebViewModel() {
        return webViewModel;
    }

    /**
     * Like the merchant setter, this only stores the reference and triggers no view update.
     */
    public void setWebViewModel(Object webViewModel) {
        this.webViewModel = webViewModel;
    }
}
