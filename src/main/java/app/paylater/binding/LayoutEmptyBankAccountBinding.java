/*
 * Wraps a root view for code that needs a binding object but no references to its children; each
 * instance tags its root and invalidates when built.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_empty_bank_account: holds the root of layout_empty_bank_account.
 */
public class LayoutEmptyBankAccountBinding extends PlainBinding {
    /**
     * Nothing is ever put here, so the lookup maps no ids.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public LayoutEmptyBankAccountBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private LayoutEmptyBankAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
