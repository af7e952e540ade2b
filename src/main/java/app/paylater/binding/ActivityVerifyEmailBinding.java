/*
 * Gives the email verification screen typed fields for its PIN entry, its toolbar and four text
 * views: countdown, email address, resend and switch. mapBindings fills slots 1 to 6 from
 * VIEW_IDS. The private constructor casts those slots into final fields, tags the root and
 * invalidates.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_verify_email: holds the views of activity_verify_email that the code uses.
 */
public class ActivityVerifyEmailBinding extends PlainBinding {
    /**
     * Slot numbers 1 to 6 must line up with the indexes the private constructor reads.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final com.briretia.paylater.widget.PinEntryEditText peeEmailVerifyCode;
    @NonNull
    public final com.briretia.core.view.CustomizedToolbar toolbar;
    @NonNull
    public final android.widget.TextView tvEmailVerifyCountdown;
    @NonNull
    public final android.widget.TextView tvEmailVerifyEmail;
    @NonNull
    public final android.widget.TextView tvEmailVerifyResend;
    @NonNull
    public final android.widget.TextView tvEmailVerifySwitch;

    static {
        VIEW_IDS.put(R.id.peeEmailVerifyCode, 1);
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.tvEmailVerifyCountdown, 3);
        VIEW_IDS.put(R.id.tvEmailVerifyEmail, 4);
        VIEW_IDS.put(R.id.tvEmailVerifyResend, 5);
        VIEW_IDS.put(R.id.tvEmailVerifySwitch, 6);
    }

    public ActivityVerifyEmailBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the highest slot, 6, plus slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private ActivityVerifyEmailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The cast requires the layout to declare the app's PinEntryEditText, or a subclass of it,
        // under this id; the toolbar likewise needs CustomizedToolbar.
        this.peeEmailVerifyCode = (com.briretia.paylater.widget.PinEntryEditText) bindings[1];
        this.toolbar = (com.briretia.core.view.CustomizedToolbar) bindings[2];
        this.tvEmailVerifyCountdown = (android.widget.TextView) bindings[3];
        this.tvEmailVerifyEmail = (android.widget.TextView) bindings[4];
        this.tvEmailVerifyResend = (android.widget.TextView) bindings[5];
        this.tvEmailVerifySwitch = (android.widget.TextView) bindings[6];
        // Called after every field is set, so the binding found through the root tag is complete.
        setRootTag(root);
        invalidateAll();
    }
}
