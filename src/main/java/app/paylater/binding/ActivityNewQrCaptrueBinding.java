/*
 * Gives code typed access to four views of activity_new_qr_captrue. The static block assigns each
 * view id a slot, and the public constructor has mapBindings fill a five-slot array from the
 * inflated tree. The private constructor then casts slots 1 to 4 into the final fields before
 * tagging the root.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_new_qr_captrue: holds the views of activity_new_qr_captrue that the code uses.
 */
public class ActivityNewQrCaptrueBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final com.journeyapps.barcodescanner.BarcodeView barcodeView;
    @NonNull
    public final com.briretia.paylater.moudle.scan.ViewfinderViewEx viewFinderView;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.TextView tvAlbum;

    static {
        // Slots run from 1 to 4 and must agree with the indexes read in the private constructor.
        VIEW_IDS.put(R.id.barcodeView, 1);
        VIEW_IDS.put(R.id.viewFinderView, 2);
        VIEW_IDS.put(R.id.ivClose, 3);
        VIEW_IDS.put(R.id.tvAlbum, 4);
    }

    public ActivityNewQrCaptrueBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private ActivityNewQrCaptrueBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast must match the class the layout gives that view, or construction fails with
        // ClassCastException.
        this.barcodeView = (com.journeyapps.barcodescanner.BarcodeView) bindings[1];
        this.viewFinderView = (com.briretia.paylater.moudle.scan.ViewfinderViewEx) bindings[2];
        this.ivClose = (android.widget.ImageView) bindings[3];
        this.tvAlbum = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
}
