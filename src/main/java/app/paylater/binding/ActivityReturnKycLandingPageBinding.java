/*
 * Exposes two views of activity_return_kyc_landing_page, a button and a toolbar. Their ids are
 * mapped to slots 1 and 2, mapBindings fills a three-slot array, and the private constructor casts
 * both slots before tagging the root.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_return_kyc_landing_page: holds the views of activity_return_kyc_landing_page
 * that the code uses.
 */
public class ActivityReturnKycLandingPageBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button additionalVerification;
    @NonNull
    public final com.briretia.core.view.CustomizedToolbar backMobile;

    static {
        VIEW_IDS.put(R.id.additionalVerification, 1);
        // The backMobile id must belong to a CustomizedToolbar, as the cast in the private
        // constructor requires.
        VIEW_IDS.put(R.id.backMobile, 2);
    }

    public ActivityReturnKycLandingPageBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: index 0, then the button and the toolbar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ActivityReturnKycLandingPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.additionalVerification = (android.widget.Button) bindings[1];
        this.backMobile = (com.briretia.core.view.CustomizedToolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
}
