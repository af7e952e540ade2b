/*
 * Binds activity_pay_password_setting with no child-view fields: the public constructor runs
 * mapBindings over the inflated tree, and the private constructor tags the root with this binding
 * and calls invalidateAll.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_pay_password_setting: holds the root of activity_pay_password_setting.
 */
public class ActivityPayPasswordSettingBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public ActivityPayPasswordSettingBinding(DataBindingComponent bindingComponent, View root) {
        // Only index 0 is needed, as VIEW_IDS stays empty.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private ActivityPayPasswordSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
