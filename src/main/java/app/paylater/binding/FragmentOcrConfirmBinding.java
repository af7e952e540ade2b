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
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.LinearLayout llInputContainer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvPhotos;
    @NonNull
    public final android.widget.TextView tvPhotoName;
    @NonNull
    public final android.widget.Button btnRetake;
    @NonNull
    public final android.widget.Button btnNext;
    @NonNull
    public final android.widget.TextView tvError;

    static {
        VIEW_IDS.put(R.id.llInputContainer, 1);
        VIEW_IDS.put(R.id.rvPhotos, 2);
        VIEW_IDS.put(R.id.tvPhotoName, 3);
        VIEW_IDS.put(R.id.btnRetake, 4);
        VIEW_IDS.put(R.id.btnNext, 5);
        VIEW_IDS.put(R.id.tv_error, 6);
    }

    public FragmentOcrConfirmBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private FragmentOcrConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.llInputContainer = (android.widget.LinearLayout) bindings[1];
        this.rvPhotos = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.tvPhotoName = (android.widget.TextView) bindings[3];
        this.btnRetake = (android.widget.Button) bindings[4];
        this.btnNext = (android.widget.Button) bindings[5];
        this.tvError = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
}
