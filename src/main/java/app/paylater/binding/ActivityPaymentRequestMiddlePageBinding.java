/*
 * Exposes five views of activity_payment_request_middle_page, including a Lottie animation view.
 * The static block gives the ids slots 1 to 5, and mapBindings fills a six-slot array in the
 * public constructor. The private constructor casts those slots into the fields and tags the root.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_payment_request_middle_page: holds the views of
 * activity_payment_request_middle_page that the code uses.
 */
public class ActivityPaymentRequestMiddlePageBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button closeButton;
    @NonNull
    public final android.widget.ImageView ivLoadingBg;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lavStatusLoading;
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.widget.Button primaryButton;

    static {
        // The layout id close_button is linked to the closeButton field only through slot 1.
        VIEW_IDS.put(R.id.close_button, 1);
        VIEW_IDS.put(R.id.ivLoadingBg, 2);
        VIEW_IDS.put(R.id.lavStatusLoading, 3);
        VIEW_IDS.put(R.id.messageText, 4);
        VIEW_IDS.put(R.id.primaryButton, 5);
    }

    public ActivityPaymentRequestMiddlePageBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: index 0 plus the five id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private ActivityPaymentRequestMiddlePageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.closeButton = (android.widget.Button) bindings[1];
        this.ivLoadingBg = (android.widget.ImageView) bindings[2];
        // This cast needs the layout to declare a LottieAnimationView under lavStatusLoading.
        this.lavStatusLoading = (com.airbnb.lottie.LottieAnimationView) bindings[3];
        this.messageText = (android.widget.TextView) bindings[4];
        this.primaryButton = (android.widget.Button) bindings[5];
        setRootTag(root);
        invalidateAll();
    }
}
