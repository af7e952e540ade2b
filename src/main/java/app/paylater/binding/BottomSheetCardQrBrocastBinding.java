/*
 * Binds the bottom sheet's title, content and call-to-action text views, found in slots 1 to 3. A
 * static bind lets callers that hold only the sheet's root view get this binding.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of bottom_sheet_card_qr_brocast: holds the views of bottom_sheet_card_qr_brocast that
 * the code uses.
 */
public class BottomSheetCardQrBrocastBinding extends PlainBinding {
    /**
     * Maps three ids to slots 1 to 3, in the order the constructor reads them.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.TextView contentText;
    @NonNull
    public final android.widget.TextView ctaText;
    @NonNull
    public final android.widget.TextView titleText;

    static {
        VIEW_IDS.put(R.id.contentText, 1);
        VIEW_IDS.put(R.id.ctaText, 2);
        VIEW_IDS.put(R.id.titleText, 3);
    }

    public BottomSheetCardQrBrocastBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the highest slot, 3, plus slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private BottomSheetCardQrBrocastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.contentText = (android.widget.TextView) bindings[1];
        this.ctaText = (android.widget.TextView) bindings[2];
        this.titleText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static BottomSheetCardQrBrocastBinding bind(@NonNull View view) {
        // DataBindingUtil.bind returns the binding already tagged on the view, or creates one
        // through the app's binding mapper. Its generic type is inferred from this method's return
        // type, so a view whose layout maps to another binding class fails here with
        // ClassCastException.
        return DataBindingUtil.bind(view);
    }
}
