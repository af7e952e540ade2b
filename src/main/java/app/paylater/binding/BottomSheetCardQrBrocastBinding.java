package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of bottom_sheet_card_qr_brocast: holds the views of bottom_sheet_card_qr_brocast that the code uses.
 */
public class BottomSheetCardQrBrocastBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView contentText;
    @NonNull
    public final android.widget.TextView ctaText;

    static {
        VIEW_IDS.put(R.id.titleText, 1);
        VIEW_IDS.put(R.id.contentText, 2);
        VIEW_IDS.put(R.id.ctaText, 3);
    }

    public BottomSheetCardQrBrocastBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private BottomSheetCardQrBrocastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.titleText = (android.widget.TextView) bindings[1];
        this.contentText = (android.widget.TextView) bindings[2];
        this.ctaText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
}
