package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_pay_password: holds the views of activity_pay_password that the code uses.
 */
public class ActivityPayPasswordBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.widget.TextView btConfirm;
    @NonNull
    public final android.widget.Button btnConfirm;
    @NonNull
    public final android.view.View checkChallengeContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clOptions;
    @NonNull
    public final android.widget.TextView forgotPasscodeTv;
    @NonNull
    public final androidx.constraintlayout.widget.Group groupForget;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.EditText passwordInput;
    @NonNull
    public final android.widget.TextView passwordView;
    @NonNull
    public final android.view.View titleBar;
    @NonNull
    public final android.view.View toolbar;
    @NonNull
    public final android.widget.TextView tvDescription;
    @NonNull
    public final android.widget.TextView tvForget;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final android.widget.TextView tvTitle;

    static {
        VIEW_IDS.put(R.id.actionButton, 1);
        VIEW_IDS.put(R.id.bt_confirm, 2);
        VIEW_IDS.put(R.id.btnConfirm, 3);
        VIEW_IDS.put(R.id.checkChallengeContainer, 4);
        VIEW_IDS.put(R.id.clOptions, 5);
        VIEW_IDS.put(R.id.forgotPasscodeTv, 6);
        VIEW_IDS.put(R.id.groupForget, 7);
        VIEW_IDS.put(R.id.ivClose, 8);
        VIEW_IDS.put(R.id.passwordInput, 9);
        VIEW_IDS.put(R.id.passwordView, 10);
        VIEW_IDS.put(R.id.titleBar, 11);
        VIEW_IDS.put(R.id.toolbar, 12);
        VIEW_IDS.put(R.id.tv_description, 13);
        VIEW_IDS.put(R.id.tv_forget, 14);
        VIEW_IDS.put(R.id.tvSubtitle, 15);
        VIEW_IDS.put(R.id.tvTitle, 16);
    }

    public ActivityPayPasswordBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, VIEW_IDS));
    }

    private ActivityPayPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.actionButton = (android.widget.Button) bindings[1];
        this.btConfirm = (android.widget.TextView) bindings[2];
        this.btnConfirm = (android.widget.Button) bindings[3];
        this.checkChallengeContainer = (android.view.View) bindings[4];
        this.clOptions = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.forgotPasscodeTv = (android.widget.TextView) bindings[6];
        this.groupForget = (androidx.constraintlayout.widget.Group) bindings[7];
        this.ivClose = (android.widget.ImageView) bindings[8];
        this.passwordInput = (android.widget.EditText) bindings[9];
        this.passwordView = (android.widget.TextView) bindings[10];
        this.titleBar = (android.view.View) bindings[11];
        this.toolbar = (android.view.View) bindings[12];
        this.tvDescription = (android.widget.TextView) bindings[13];
        this.tvForget = (android.widget.TextView) bindings[14];
        this.tvSubtitle = (android.widget.TextView) bindings[15];
        this.tvTitle = (android.widget.TextView) bindings[16];
        setRootTag(root);
        invalidateAll();
    }
}
