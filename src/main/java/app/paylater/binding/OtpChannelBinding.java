/*
 * Binds an OTP channel row, an icon and a text in a LinearLayout root, with no variables. All
 * three mapped views, the root included, go to the base class. The root's tag is cleared through
 * an inherited field, and a single dirty bit is set by invalidateAll and cleared by
 * executeBindings without updating any view.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

public class OtpChannelBinding extends OtpChannelBindingBase {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Starts at -1, so a pass reads as pending even before invalidateAll runs.
     */
    private long pendingFlags = -1;
    static {
        VIEW_IDS.put(R.id.iv_otp_channel, 1);
        VIEW_IDS.put(R.id.otp_channel, 2);
    }

    public OtpChannelBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, the icon at 1 and the text at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }
    private OtpChannelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, goes to the base class as its second argument rather than to a private
        // field here.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // The root's own tag is cleared before setRootTag records this binding on the root view.
        this.otpChannelLayout.setTag(null);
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
