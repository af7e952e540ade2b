/*
 * Binds an inflated layout_bills_id_empty tree that needs no child view fields; the private
 * constructor tags the root and then invalidates.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_bills_id_empty: holds the root of layout_bills_id_empty.
 */
public class LayoutBillsIdEmptyBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public LayoutBillsIdEmptyBinding(DataBindingComponent bindingComponent, View root) {
        // An empty VIEW_IDS and a count of 1 make mapBindings return a root-only array that is
        // never read.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private LayoutBillsIdEmptyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
