/*
 * Builds the binding for the payment code place holder. The public constructor walks the root's
 * view tree once, picks out the shimmer view through VIEW_IDS and hands it to
 * PlaceHolderLayoutBinding. A single dirty bit in pendingFlags tracks whether a rebind is due:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports it.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Maps the views of layout_payment_code_place_holder to PlaceHolderLayoutBinding. Nothing is bound by expression, so a rebind only clears the
 * pending flag.
 */
public class LayoutPaymentCodePlaceHolderBinding extends PlaceHolderLayoutBinding {
    /**
     * Maps a view id to its slot in the array mapBindings returns; the shimmer lands in slot 1,
     * and slot 0 is taken by no id here.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long pendingFlags = -1;

    static {
        VIEW_IDS.put(R.id.shimmerLayout, 1);
    }

    public LayoutPaymentCodePlaceHolderBinding(DataBindingComponent bindingComponent, View root) {
        // Count 2 is one more than the highest slot used (1), so bindings[1] is in range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private LayoutPaymentCodePlaceHolderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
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
        // No observable field is bound, so a change report never marks anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
    }
}
