/*
 * Wraps an inflated Lottie preview screen and exposes its URL text, preview container and
 * animation view. The public constructor maps the three ids to slots 1 to 3 in one walk, and the
 * private constructor casts them into fields, then tags the root and calls invalidateAll.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_lottie_preview: holds the views of activity_lottie_preview that the code
 * uses.
 */
public class ActivityLottiePreviewBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.TextView bUrl;
    @NonNull
    public final android.view.View cPreview;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lLottie;

    static {
        VIEW_IDS.put(R.id.bUrl, 1);
        VIEW_IDS.put(R.id.cPreview, 2);
        VIEW_IDS.put(R.id.lLottie, 3);
    }

    public ActivityLottiePreviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ActivityLottiePreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.bUrl = (android.widget.TextView) bindings[1];
        // Kept as a plain View, so the layout may use any view class under this id.
        this.cPreview = (android.view.View) bindings[2];
        this.lLottie = (com.airbnb.lottie.LottieAnimationView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
}
