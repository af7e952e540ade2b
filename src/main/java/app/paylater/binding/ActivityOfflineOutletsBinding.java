/*
 * Gives activity_offline_outlets a binding with no view fields: the public constructor maps the
 * inflated tree through mapBindings, then the private constructor records this binding on the
 * root's tag and calls invalidateAll.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_offline_outlets: holds the root of activity_offline_outlets.
 */
public class ActivityOfflineOutletsBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public ActivityOfflineOutletsBinding(DataBindingComponent bindingComponent, View root) {
        // A one-slot array suffices because VIEW_IDS is empty.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private ActivityOfflineOutletsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
