/*
 * Gives activity_personal_info_entry a binding with no view fields: mapBindings walks the inflated
 * tree in the public constructor, then the private constructor tags the root with this binding and
 * calls invalidateAll.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_personal_info_entry: holds the root of activity_personal_info_entry.
 */
public class ActivityPersonalInfoEntryBinding extends PlainBinding {
    /**
     * Stays empty, so no view is looked up by id.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public ActivityPersonalInfoEntryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private ActivityPersonalInfoEntryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
