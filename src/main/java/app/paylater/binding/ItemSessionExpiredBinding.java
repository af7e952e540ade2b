/*
 * Fills ActionItemBindingBase with the button, image and label views of item_session_expired and
 * keeps its own dirty flag. The constructor leaves the flag at 1 through invalidateAll. The next
 * rebind's executeBindings sets it to 0, after which hasPendingBindings reports false.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Maps the views of item_session_expired to ActionItemBindingBase. Nothing is bound by expression, so a rebind only clears the
 * pending flag.
 */
public class ItemSessionExpiredBinding extends ActionItemBindingBase {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * -1 is non-zero, so the binding counts as pending from field initialisation on, which runs
     * just after the super constructor returns.
     */
    private long pendingFlags = -1;

    static {
        VIEW_IDS.put(R.id.actionButton, 1);
        VIEW_IDS.put(R.id.iconImage, 2);
        VIEW_IDS.put(R.id.labelText, 3);
    }

    public ItemSessionExpiredBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ItemSessionExpiredBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 3 hold actionButton, iconImage and labelText, passed in the order
        // ActionItemBindingBase's constructor takes them. The size of 4 in the public constructor
        // leaves slot 0 for the root.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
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
