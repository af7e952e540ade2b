/*
 * Binds the liveness guide layout, exposing only its start text view: the public constructor finds
 * it by id in slot 1, stores it, tags the root and marks the binding dirty.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_liveness_guide: holds the views of layout_liveness_guide that the code uses.
 */
public class LivenessGuideBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.TextView tvStart;

    static {
        VIEW_IDS.put(R.id.tvStart, 1);
    }

    public LivenessGuideBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the start view sits at index 1, so the array needs length 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private LivenessGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.tvStart = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
}
