/*
 * Binds an inflated layout root that exposes no child views: the public constructor builds the
 * view array and passes it to the private one, which tags the root and invalidates.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_car_insurance: holds the root of layout_car_insurance.
 */
public class LayoutCarInsuranceBinding extends PlainBinding {
    /**
     * Empty, so the mapping step records no child views by id.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public LayoutCarInsuranceBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private LayoutCarInsuranceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
