/*
 * Binds the challenge passcode layout to seven typed view fields, with no variables. mapBindings
 * gathers views by id into an 8-slot array for the private constructor, which casts each slot into
 * its field and then tags the root and invalidates.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_challenge_passcode: holds the views of activity_challenge_passcode that the
 * code uses.
 */
public class ActivityChallengePasscodeBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.view.View keyboardSpace;
    @NonNull
    public final com.briretia.paylater.widget.PasswordView passcode;
    @NonNull
    public final android.widget.TextView tvAmount;
    @NonNull
    public final android.widget.TextView tvError;
    @NonNull
    public final android.widget.TextView tvForgetPasscode;
    @NonNull
    public final android.widget.TextView tvTitle;

    static {
        VIEW_IDS.put(R.id.ivClose, 1);
        VIEW_IDS.put(R.id.keyboardSpace, 2);
        VIEW_IDS.put(R.id.passcode, 3);
        VIEW_IDS.put(R.id.tvAmount, 4);
        // The layout id is tv_error while the field is tvError; the slot number 5, not the name,
        // links them.
        VIEW_IDS.put(R.id.tv_error, 5);
        VIEW_IDS.put(R.id.tvForgetPasscode, 6);
        VIEW_IDS.put(R.id.tvTitle, 7);
    }

    public ActivityChallengePasscodeBinding(DataBindingComponent bindingComponent, View root) {
        // 8 is slot 0 plus the seven indexes 1 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private ActivityChallengePasscodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.ivClose = (android.widget.ImageView) bindings[1];
        // keyboardSpace is cast only to View, so any view type under that id is accepted.
        this.keyboardSpace = (android.view.View) bindings[2];
        this.passcode = (com.briretia.paylater.widget.PasswordView) bindings[3];
        this.tvAmount = (android.widget.TextView) bindings[4];
        this.tvError = (android.widget.TextView) bindings[5];
        this.tvForgetPasscode = (android.widget.TextView) bindings[6];
        this.tvTitle = (android.widget.TextView) bindings[7];
        // Root tagging and invalidation come after every field is assigned, so nothing started
        // from here sees an unset field.
        setRootTag(root);
        invalidateAll();
    }
}
