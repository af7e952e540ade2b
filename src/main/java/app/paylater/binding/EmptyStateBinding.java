/*
 * Binds an empty-state layout, an image and a text inside a NestedScrollView root, with no bound
 * variables. The constructor maps the views into an array, hands the image and text to the base
 * class and keeps the scroll root. A single dirty bit is set by invalidateAll and cleared by
 * executeBindings without updating any view.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

public class EmptyStateBinding extends EmptyStateBindingBase {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long pendingFlags = -1;
    /**
     * The root view, held here because the base class has no field for it.
     */
    private final androidx.core.widget.NestedScrollView scrollContainer;

    static {
        VIEW_IDS.put(R.id.imageView, 1);
        VIEW_IDS.put(R.id.tvEmpty, 2);
    }

    public EmptyStateBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, imageView at 1 and tvEmpty at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }
    private EmptyStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.scrollContainer = (androidx.core.widget.NestedScrollView) bindings[0];
        // The root's own tag is cleared before setRootTag records this binding on the root view.
        this.scrollContainer.setTag(null);
        this.setRootTag(root);
        // Leaves a pass scheduled; the first executeBindings clears the bit set here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // With zero observed fields, no change notice is handled.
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
