/*
 * Gives typed access to the menuContainer FrameLayout of fragment_product_sort_menus_dialog, built
 * either by inflate or from an already inflated root.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_product_sort_menus_dialog: holds the views of
 * fragment_product_sort_menus_dialog that the code uses.
 */
public class FragmentProductSortMenusDialogBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.FrameLayout menuContainer;

    static {
        // mapBindings places the view with this id at slot 1; slot 0 is kept for the root.
        VIEW_IDS.put(R.id.menuContainer, 1);
    }

    public FragmentProductSortMenusDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Size 2 is one more than the highest slot in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private FragmentProductSortMenusDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.menuContainer = (android.widget.FrameLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentProductSortMenusDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns the binding that DataBindingUtil builds for this layout; parent may be null and
        // is used only as the attach target or as the source of layout params.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_product_sort_menus_dialog, parent, attachToParent);
    }
}
