/*
 * Binds the inspiration skeleton layout through its root only; VIEW_IDS has no entries, so the
 * constructor finds no child views and only tags the root and marks it dirty.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_reco_inspiration_skeleton: holds the root of layout_reco_inspiration_skeleton.
 */
public class LayoutRecoInspirationSkeletonBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public LayoutRecoInspirationSkeletonBinding(DataBindingComponent bindingComponent, View root) {
        // Length 1 matches an empty VIEW_IDS: there is no slot above 0 to fill.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private LayoutRecoInspirationSkeletonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
