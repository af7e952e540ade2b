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
    public final android.view.View bThemeCamera;
    @NonNull
    public final android.view.View btDebug;
    @NonNull
    public final android.view.View btGoto;
    @NonNull
    public final android.view.View lbv;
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
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private ActivityDebugQrScanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.bThemeCamera = (android.view.View) bindings[1];
        this.btDebug = (android.view.View) bindings[2];
        this.btGoto = (android.view.View) bindings[3];
        this.lbv = (android.view.View) bindings[4];
        this.tvUrl = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }
}
