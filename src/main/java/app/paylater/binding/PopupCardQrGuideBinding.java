/*
 * Binds popup_card_qr_guide without exposing any view by id: the constructor only ties the binding
 * to the root and queues a first rebind, which clears the pending flag.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of popup_card_qr_guide: holds the root of popup_card_qr_guide.
 */
public class PopupCardQrGuideBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public PopupCardQrGuideBinding(DataBindingComponent bindingComponent, View root) {
        // With an empty id map and a single slot, mapBindings collects no views, so the private
        // constructor receives the array and drops it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private PopupCardQrGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
