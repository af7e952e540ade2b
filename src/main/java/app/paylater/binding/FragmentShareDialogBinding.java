/*
 * Binds an inflated fragment_share_dialog tree; it keeps no field for any child view, only the
 * root that PlainBinding receives.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_share_dialog: holds the root of fragment_share_dialog.
 */
public class FragmentShareDialogBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public FragmentShareDialogBinding(DataBindingComponent bindingComponent, View root) {
        // The array is built inside this(...) because no statement may come before it; a size of 1
        // means it carries just the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private FragmentShareDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
