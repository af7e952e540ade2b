/*
 * Binds scan_preview and exposes its confirm and gallery buttons and its preview image. The public
 * constructor walks the view tree once through mapBindings. The private constructor then casts the
 * slots into the fields, tags the root and queues the first rebind.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of scan_preview: holds the views of scan_preview that the code uses.
 */
public class ScanPreviewBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button confirmButton;
    @NonNull
    public final android.widget.Button galleryButton;
    @NonNull
    public final android.widget.ImageView previewImage;

    static {
        // Each id maps to the slot its view lands in. Slot 0 is never read, and the array size of
        // 4 is one more than the highest slot.
        VIEW_IDS.put(R.id.confirmButton, 1);
        VIEW_IDS.put(R.id.galleryButton, 2);
        VIEW_IDS.put(R.id.previewImage, 3);
    }

    public ScanPreviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ScanPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.confirmButton = (android.widget.Button) bindings[1];
        this.galleryButton = (android.widget.Button) bindings[2];
        this.previewImage = (android.widget.ImageView) bindings[3];
        // Tagging the root lets DataBindingUtil.getBinding find this binding again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ScanPreviewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.scan_preview, parent, attachToParent);
    }
}
