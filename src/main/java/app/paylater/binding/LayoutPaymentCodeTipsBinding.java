/*
 * Builds the binding for the payment code tips layout. The public constructor maps five child
 * views by id into slots 1 to 5 of one array and passes them, cast to their widget types, to
 * TipsLayoutBinding. pendingFlags is a one-bit dirty mark: invalidateAll sets it and asks for a
 * rebind, executeBindings only clears it, and hasPendingBindings reports whether it is still set.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Maps the views of layout_payment_code_tips to TipsLayoutBinding. Nothing is bound by expression, so a rebind only clears the
 * pending flag.
 */
public class LayoutPaymentCodeTipsBinding extends TipsLayoutBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long pendingFlags = -1;

    static {
        VIEW_IDS.put(R.id.ivBarCode, 1);
        VIEW_IDS.put(R.id.btnShowCode, 2);
        VIEW_IDS.put(R.id.llTips, 3);
        VIEW_IDS.put(R.id.tipsBg, 4);
        VIEW_IDS.put(R.id.tvCode, 5);
    }

    public LayoutPaymentCodeTipsBinding(DataBindingComponent bindingComponent, View root) {
        // Array length 6 covers slots 0 to 5; a new view id needs a slot below this count, or the
        // count must grow with it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private LayoutPaymentCodeTipsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[5]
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
        // Nothing observable is bound here, so field changes are ignored and never trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
    }
}
