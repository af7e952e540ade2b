/*
 * Binds the challenge identity layout to five typed view fields and a plain view-model slot. The
 * public constructor has mapBindings walk the inflated tree and place each view whose id appears
 * in VIEW_IDS at the mapped index. The private constructor casts those slots into the fields, then
 * tags the root and invalidates.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_challenge_identity: holds the views of activity_challenge_identity that the
 * code uses; its variables are kept for the screen to read back.
 */
public class ActivityChallengeIdentityBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnVerify;
    @NonNull
    public final com.briretia.moudle.credit.ui.AACField identityDob;
    @NonNull
    public final com.briretia.moudle.credit.ui.AACField identityNumber;
    @NonNull
    public final com.briretia.core.view.CustomizedToolbar topBar;
    @NonNull
    public final android.widget.TextView tvSwitch;
    private Object viewModel;

    static {
        // These indexes must match the casts in the private constructor: R.id.identityDob goes to
        // slot 2 and is read back as an AACField.
        VIEW_IDS.put(R.id.btnVerify, 1);
        VIEW_IDS.put(R.id.identityDob, 2);
        VIEW_IDS.put(R.id.identityNumber, 3);
        VIEW_IDS.put(R.id.topBar, 4);
        VIEW_IDS.put(R.id.tvSwitch, 5);
    }

    public ActivityChallengeIdentityBinding(DataBindingComponent bindingComponent, View root) {
        // Length 6 covers slot 0 plus the five mapped indexes 1 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private ActivityChallengeIdentityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnVerify = (android.widget.Button) bindings[1];
        this.identityDob = (com.briretia.moudle.credit.ui.AACField) bindings[2];
        this.identityNumber = (com.briretia.moudle.credit.ui.AACField) bindings[3];
        this.topBar = (com.briretia.core.view.CustomizedToolbar) bindings[4];
        this.tvSwitch = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public Object getViewModel() {
        return viewModel;
    }

    /**
     * Only stores the value; nothing is rebound or wired to a view here.
     */
    public void setViewModel(Object viewModel) {
        this.viewModel = viewModel;
    }
}
