/*
 * Wraps the inflated dialog_outlets tree in a binding with no view fields: the public constructor
 * maps the tree into a one-slot array, and the private one tags the root and marks the binding
 * invalid.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of dialog_outlets: holds the root of dialog_outlets.
 */
public class DialogOutletsBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public DialogOutletsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private DialogOutletsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        // Runs after the root is tagged, so the binding is fully set up before any rebind.
        invalidateAll();
    }
}
