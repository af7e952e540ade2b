/*
 * Binds a merchant info layout with no variables: a top bar view, a logo, a name, a follow text,
 * three linear rows and two count texts under a ConstraintLayout root. The constructor maps ten
 * slots, hands nine views to the base class in the base's own parameter order and keeps the root.
 * A single dirty bit is set by invalidateAll and cleared by executeBindings, which updates no
 * view.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

public class MerchantInfoBinding extends MerchantInfoBindingBase {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Ids go to slots 1 to 9; slot 0 holds the root.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long pendingFlags = -1;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    static {
        VIEW_IDS.put(R.id.vTopBar, 1);
        VIEW_IDS.put(R.id.ivMerchantLogo, 2);
        VIEW_IDS.put(R.id.tvMerchantName, 3);
        VIEW_IDS.put(R.id.tvFollow, 4);
        VIEW_IDS.put(R.id.llOutlets, 5);
        VIEW_IDS.put(R.id.tvOutletCount, 6);
        VIEW_IDS.put(R.id.llSavePages, 7);
        VIEW_IDS.put(R.id.tvSaveCount, 8);
        VIEW_IDS.put(R.id.llAutoFill, 9);
    }

    public MerchantInfoBinding(DataBindingComponent bindingComponent, View root) {
        // 10 is the root plus nine mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS));
    }
    private MerchantInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base parameters do not follow slot order: the logo comes from slot 2, the auto-fill
        // row from slot 9 and the top bar view, last, from slot 1. Each cast must match its slot.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's own tag is cleared before setRootTag records this binding on the root view.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Schedules a pass; until it runs, hasPendingBindings returns true.
                pendingFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so change notices are ignored.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so clearing the bit is the whole pass.
            pendingFlags = 0;
        }
    }
}
