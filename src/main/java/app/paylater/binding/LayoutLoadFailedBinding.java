/*
 * Exposes five child views of an inflated tree: a retry button, two images and two text views. A
 * static table assigns each id a slot from 1 to 5, the public constructor collects the views into
 * a six-slot array, and the private constructor casts each slot into its final field, then tags
 * the root and invalidates.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_load_failed: holds the views of layout_load_failed that the code uses.
 */
public class LayoutLoadFailedBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnRetry;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.TextView tvContent;
    @NonNull
    public final android.widget.TextView tvTitle;

    static {
        // Each value is the array index its view lands in, and the constructor reads the same
        // indexes, so the two lists must stay in step.
        VIEW_IDS.put(R.id.btnRetry, 1);
        VIEW_IDS.put(R.id.ivBack, 2);
        VIEW_IDS.put(R.id.ivIcon, 3);
        VIEW_IDS.put(R.id.tvContent, 4);
        VIEW_IDS.put(R.id.tvTitle, 5);
    }

    public LayoutLoadFailedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private LayoutLoadFailedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnRetry = (android.widget.Button) bindings[1];
        this.ivBack = (android.widget.ImageView) bindings[2];
        this.ivIcon = (android.widget.ImageView) bindings[3];
        this.tvContent = (android.widget.TextView) bindings[4];
        this.tvTitle = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }
}
