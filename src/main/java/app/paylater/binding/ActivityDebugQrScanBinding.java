/*
 * Wraps an inflated QR-scan debug screen and gives typed access to its animation view, two
 * buttons, barcode scanner view and URL text. Construction runs in two steps: the public
 * constructor maps the ids to slots 1 to 5 in one pass over the view tree, then the private one
 * casts each slot into its field and tags the root.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_debug_qr_scan: holds the views of activity_debug_qr_scan that the code uses.
 */
public class ActivityDebugQrScanBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView bThemeCamera;
    @NonNull
    public final android.widget.Button btDebug;
    @NonNull
    public final android.widget.Button btGoto;
    @NonNull
    public final com.journeyapps.barcodescanner.BarcodeView lbv;
    @NonNull
    public final android.widget.TextView tvUrl;

    static {
        VIEW_IDS.put(R.id.bThemeCamera, 1);
        VIEW_IDS.put(R.id.btDebug, 2);
        VIEW_IDS.put(R.id.btGoto, 3);
        VIEW_IDS.put(R.id.lbv, 4);
        VIEW_IDS.put(R.id.tvUrl, 5);
    }

    public ActivityDebugQrScanBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the five mapped views plus slot 0 for the root, so raising a VIEW_IDS index
        // past 5 needs this count raised too.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private ActivityDebugQrScanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast must match the real view class in the layout, or construction throws
        // ClassCastException.
        this.bThemeCamera = (com.airbnb.lottie.LottieAnimationView) bindings[1];
        this.btDebug = (android.widget.Button) bindings[2];
        this.btGoto = (android.widget.Button) bindings[3];
        this.lbv = (com.journeyapps.barcodescanner.BarcodeView) bindings[4];
        this.tvUrl = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }
}
