package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_challenge_passcode: holds the views of activity_challenge_passcode that the code uses.
 */
public class ActivityChallengePasscodeBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.TextView tvForgetPasscode;
    @NonNull
    public final android.widget.TextView passcode;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvError;
    @NonNull
    public final android.view.View keyboardSpace;
    @NonNull
    public final android.widget.TextView tvAmount;

    static {
        VIEW_IDS.put(R.id.tvForgetPasscode, 1);
        VIEW_IDS.put(R.id.passcode, 2);
        VIEW_IDS.put(R.id.ivClose, 3);
        VIEW_IDS.put(R.id.tvTitle, 4);
        VIEW_IDS.put(R.id.tv_error, 5);
        VIEW_IDS.put(R.id.keyboardSpace, 6);
        VIEW_IDS.put(R.id.tvAmount, 7);
    }

    public ActivityChallengePasscodeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private ActivityChallengePasscodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.tvForgetPasscode = (android.widget.TextView) bindings[1];
        this.passcode = (android.widget.TextView) bindings[2];
        this.ivClose = (android.widget.ImageView) bindings[3];
        this.tvTitle = (android.widget.TextView) bindings[4];
        this.tvError = (android.widget.TextView) bindings[5];
        this.keyboardSpace = (android.view.View) bindings[6];
        this.tvAmount = (android.widget.TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }
}
