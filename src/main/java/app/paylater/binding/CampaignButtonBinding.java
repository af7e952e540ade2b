/*
 * Binds a campaign button layout that has no bound variables. The constructor maps the root and
 * four id-tagged views into an array, hands four of them to the base class and keeps the root
 * itself. A single dirty bit is set by invalidateAll and cleared by executeBindings, which updates
 * no view, so the binding only tracks whether a pass is pending.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

public class CampaignButtonBinding extends CampaignButtonBindingBase {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 holds the root.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Starts at -1, with all bits set, so a pass reads as pending from construction on.
     */
    private long pendingFlags = -1;
    private final android.widget.FrameLayout containerLayout;

    static {
        VIEW_IDS.put(R.id.container, 1);
        VIEW_IDS.put(R.id.rlCampaignContainer, 2);
        VIEW_IDS.put(R.id.ivCampaignButton, 3);
        VIEW_IDS.put(R.id.lavCampaignButton, 4);
    }

    public CampaignButtonBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the bindings array size: the root plus four mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }
    private CampaignButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.containerLayout = (android.widget.FrameLayout) bindings[0];
        // The root's own tag is cleared before setRootTag records this binding on the root view.
        this.containerLayout.setTag(null);
        this.setRootTag(root);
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
        // The local field count is 0, so no change notice is ever handled.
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
