/*
 * Binds dialog_online_merchant_promotion_banners by handing its RecyclerView and placeholder view
 * to the PromotionBannersDialogBinding constructor. A single pendingFlags word tracks whether a
 * rebind is due: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it, each under the object's lock.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Maps the views of dialog_online_merchant_promotion_banners to PromotionBannersDialogBinding. Nothing is bound by expression, so a rebind only clears the
 * pending flag.
 */
public class DialogOnlineMerchantPromotionBannersBinding extends PromotionBannersDialogBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true even before the
     * constructor's invalidateAll runs.
     */
    private long pendingFlags = -1;

    static {
        VIEW_IDS.put(R.id.bannerList, 1);
        VIEW_IDS.put(R.id.placeholderView, 2);
    }

    public DialogOnlineMerchantPromotionBannersBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private DialogOnlineMerchantPromotionBannersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because the layout observes no variables, which is also why
        // onFieldChange always answers false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.view.View) bindings[2]
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
    }
}
