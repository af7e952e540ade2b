/*
 * Binds the inflated activity_merchant_home_page_v2 layout by its root only; VIEW_IDS is empty, so
 * the tree walk fills one slot and the private constructor leaves it unread.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_merchant_home_page_v2: holds the root of activity_merchant_home_page_v2.
 */
public class ActivityMerchantHomePageV2Binding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public ActivityMerchantHomePageV2Binding(DataBindingComponent bindingComponent, View root) {
        // The count of 1 reserves slot 0 for the root and nothing more.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private ActivityMerchantHomePageV2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
