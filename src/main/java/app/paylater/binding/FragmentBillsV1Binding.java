/*
 * Wraps the inflated fragment_bills_v1 tree in a binding with no view fields: the public
 * constructor maps the tree into a one-slot array, and the private one tags the root and marks the
 * binding invalid.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_bills_v1: holds the root of fragment_bills_v1.
 */
public class FragmentBillsV1Binding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public FragmentBillsV1Binding(DataBindingComponent bindingComponent, View root) {
        // Count 1 gives a one-slot array; with an empty id table no child view gets a slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private FragmentBillsV1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
