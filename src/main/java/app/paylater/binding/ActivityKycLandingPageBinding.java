/*
 * Wraps an inflated KYC landing screen and exposes its action button and title bar. One tree walk
 * maps the two ids into slots 1 and 2, and the private constructor casts them into the fields
 * before tagging the root.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_kyc_landing_page: holds the views of activity_kyc_landing_page that the code
 * uses.
 */
public class ActivityKycLandingPageBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.view.View titleBar;

    static {
        VIEW_IDS.put(R.id.actionButton, 1);
        VIEW_IDS.put(R.id.titleBar, 2);
    }

    public ActivityKycLandingPageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ActivityKycLandingPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.actionButton = (android.widget.Button) bindings[1];
        // The title bar is kept as a plain View, so any view class with that id fits; callers must
        // cast it themselves for anything type-specific.
        this.titleBar = (android.view.View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
}
