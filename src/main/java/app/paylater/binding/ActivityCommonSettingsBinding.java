/*
 * Gives activity_common_settings a root-only binding with no fields or variables. Construction
 * scans the views, registers the binding on the root view and invalidates it.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_common_settings: holds the root of activity_common_settings.
 */
public class ActivityCommonSettingsBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public ActivityCommonSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private ActivityCommonSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Runs before invalidateAll, so the root already carries this binding when invalidation
        // happens.
        setRootTag(root);
        invalidateAll();
    }
}
