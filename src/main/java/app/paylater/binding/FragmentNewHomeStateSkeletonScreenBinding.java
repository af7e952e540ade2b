/*
 * Wraps the inflated fragment_new_home_state_skeleton_screen root in a binding object that maps
 * only the root and exposes no child views.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_new_home_state_skeleton_screen: holds the root of
 * fragment_new_home_state_skeleton_screen.
 */
public class FragmentNewHomeStateSkeletonScreenBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public FragmentNewHomeStateSkeletonScreenBinding(DataBindingComponent bindingComponent, View root) {
        // Asks for a single root slot. VIEW_IDS is empty and includes are null, so the walk
        // collects nothing else.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private FragmentNewHomeStateSkeletonScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
