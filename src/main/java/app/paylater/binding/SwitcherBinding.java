/*
 * Binds a switcher layout, a mask RelativeLayout and a SwitchCompat inside a LinearLayout root,
 * with no variables. The two views go to the base class and the root stays in a private field. A
 * single dirty bit is set by invalidateAll and cleared by executeBindings, which updates no view.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

public class SwitcherBinding extends SwitcherBindingBase {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long pendingFlags = -1;
    private final android.widget.LinearLayout switcherContainer;

    static {
        VIEW_IDS.put(R.id.rlSwitcherMask, 1);
        VIEW_IDS.put(R.id.sSetPrimary, 2);
    }

    public SwitcherBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, the mask at 1 and the switch at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }
    private SwitcherBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            );
        this.switcherContainer = (android.widget.LinearLayout) bindings[0];
        // The root's own tag is cleared before setRootTag records this binding on the root view.
        this.switcherContainer.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                pendingFlags = 0x1L;
        }
        // Schedules a pass; until it runs, hasPendingBindings returns true.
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
        // No fields are observed, so nothing here changes a flag.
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
