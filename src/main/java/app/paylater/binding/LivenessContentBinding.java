/*
 * Binds the liveness content layout. One walk of the root's view tree fills an array by the slots
 * in VIEW_IDS, and the private constructor casts seven of those entries into final fields for the
 * face container, hint, mask, result and retry views. The root is then tagged with this binding
 * and marked dirty.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_liveness_content: holds the views of layout_liveness_content that the code
 * uses.
 */
public class LivenessContentBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.FrameLayout flContainer;
    @NonNull
    public final android.widget.FrameLayout hintLayout;
    @NonNull
    public final android.widget.ImageView ivFace;
    @NonNull
    public final com.briretia.liveness.LivenessMaskView maskView;
    @NonNull
    public final android.view.View resultView;
    @NonNull
    public final android.widget.TextView tvHint;
    @NonNull
    public final android.widget.TextView tvRetry;

    static {
        // Slots go from 2 straight to 4; each field below reads the slot its id is put at here, so
        // an id and its cast must move together.
        VIEW_IDS.put(R.id.flContainer, 1);
        VIEW_IDS.put(R.id.hintLayout, 2);
        VIEW_IDS.put(R.id.ivFace, 4);
        VIEW_IDS.put(R.id.maskView, 5);
        VIEW_IDS.put(R.id.resultView, 6);
        VIEW_IDS.put(R.id.tvHint, 7);
        VIEW_IDS.put(R.id.tvRetry, 8);
    }

    public LivenessContentBinding(DataBindingComponent bindingComponent, View root) {
        // Count 9 is one past the highest slot, 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, VIEW_IDS));
    }

    private LivenessContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.flContainer = (android.widget.FrameLayout) bindings[1];
        this.hintLayout = (android.widget.FrameLayout) bindings[2];
        this.ivFace = (android.widget.ImageView) bindings[4];
        // The cast to LivenessMaskView throws ClassCastException if the view at R.id.maskView is
        // of another class.
        this.maskView = (com.briretia.liveness.LivenessMaskView) bindings[5];
        this.resultView = (android.view.View) bindings[6];
        this.tvHint = (android.widget.TextView) bindings[7];
        this.tvRetry = (android.widget.TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }
}
