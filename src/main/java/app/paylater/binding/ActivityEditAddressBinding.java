/*
 * Wraps the inflated address-editing screen's root and exposes no child views; the single slot
 * from the tree walk is the root itself, which the private constructor does not read.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_edit_address: holds the root of activity_edit_address.
 */
public class ActivityEditAddressBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public ActivityEditAddressBinding(DataBindingComponent bindingComponent, View root) {
        // Count 1 covers slot 0 only, as VIEW_IDS has no entries.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private ActivityEditAddressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
