/*
 * Wraps an inflated root without exposing any child view; the constructor pair maps the tree
 * first, then tags the root with this binding and invalidates.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_merchant_home_page_bottom_view: holds the root of
 * layout_merchant_home_page_bottom_view.
 */
public class LayoutMerchantHomePageBottomViewBinding extends PlainBinding {
    /**
     * Has no entries, so the lookup finds no ids and the array needs only one slot.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public LayoutMerchantHomePageBottomViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private LayoutMerchantHomePageBottomViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
