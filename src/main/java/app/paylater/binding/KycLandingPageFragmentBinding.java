package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of kyc_landing_page_fragment: holds the views of kyc_landing_page_fragment that the code
 * uses.
 */
public class KycLandingPageFragmentBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.view.View contentBinding;
    @NonNull
    public final android.webkit.WebView toolbar;
    @NonNull
    public final android.view.View topDivider;

    static {
        VIEW_IDS.put(R.id.contentBinding, 1);
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.topDivider, 3);
    }

    public KycLandingPageFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private KycLandingPageFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.contentBinding = (android.view.View) bindings[1];
        this.toolbar = (android.webkit.WebView) bindings[2];
        this.topDivider = (android.view.View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
}
