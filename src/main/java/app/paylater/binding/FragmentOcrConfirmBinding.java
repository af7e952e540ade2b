/*
 * Maps the inflated fragment_ocr_confirm tree into six typed view fields through a 7-slot array,
 * with no included layouts.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_ocr_confirm: holds the views of fragment_ocr_confirm that the code uses.
 */
public class FragmentOcrConfirmBinding extends PlainBinding {
    /**
     * Maps ids to slots 1 to 6. Slot 0 is not read into a field.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnNext;
    @NonNull
    public final android.widget.Button btnRetake;
    @NonNull
    public final android.widget.LinearLayout llInputContainer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvPhotos;
    @NonNull
    public final android.widget.TextView tvError;
    @NonNull
    public final android.widget.TextView tvPhotoName;

    static {
        VIEW_IDS.put(R.id.btnNext, 1);
        VIEW_IDS.put(R.id.btnRetake, 2);
        VIEW_IDS.put(R.id.llInputContainer, 3);
        VIEW_IDS.put(R.id.rvPhotos, 4);
        // The tvError field is filled from the view with id tv_error, so renaming that id in the
        // layout must be matched here.
        VIEW_IDS.put(R.id.tv_error, 5);
        VIEW_IDS.put(R.id.tvPhotoName, 6);
    }

    public FragmentOcrConfirmBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: slot 0 and the six ids at 1 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private FragmentOcrConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast must match the layout's view type. For example, rvPhotos must be a
        // RecyclerView, or construction fails.
        this.btnNext = (android.widget.Button) bindings[1];
        this.btnRetake = (android.widget.Button) bindings[2];
        this.llInputContainer = (android.widget.LinearLayout) bindings[3];
        this.rvPhotos = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.tvError = (android.widget.TextView) bindings[5];
        this.tvPhotoName = (android.widget.TextView) bindings[6];
        // Tags the root with this binding after every field is set, then invalidates.
        setRootTag(root);
        invalidateAll();
    }
}
