/*
 * Gives typed access to 15 views of activity_pay_password and to the binding of the included
 * layout_ivs_change_other. The static block sets up the include and the id-to-slot map, and
 * mapBindings in the public constructor fills a 17-slot array from the inflated tree. The private
 * constructor casts each slot into its field, registers the included binding as a child and tags
 * the root. Slot numbers must agree across the static block, the casts and the array size.
 */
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
    /**
     * Matches the 17 slots that mapBindings allocates.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(17);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.widget.TextView btConfirm;
    @NonNull
    public final android.widget.Button btnConfirm;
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
    public final com.briretia.paylater.widget.PasswordView passwordView;
    @NonNull
    public final com.briretia.core.view.CustomizedToolbar titleBar;
    @NonNull
    public final com.briretia.core.view.CustomizedToolbar toolbar;
    @NonNull
    public final android.widget.TextView tvDescription;
    @NonNull
    public final android.widget.TextView tvForget;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final LayoutIvsChangeOtherBinding checkChallengeContainer;

    static {
        // The include sits in the view at slot 0; its binding goes to slot 16, just past the 15
        // id-mapped views.
        INCLUDES.setIncludes(0, new String[]{"layout_ivs_change_other"}, new int[]{16},
                new int[]{R.layout.layout_ivs_change_other});
        VIEW_IDS.put(R.id.actionButton, 1);
        // Snake-case ids such as bt_confirm, tv_description and tv_forget feed camel-case fields;
        // only the slot number links each id to its field.
        VIEW_IDS.put(R.id.bt_confirm, 2);
        VIEW_IDS.put(R.id.btnConfirm, 3);
        VIEW_IDS.put(R.id.clOptions, 4);
        VIEW_IDS.put(R.id.forgotPasscodeTv, 5);
        VIEW_IDS.put(R.id.groupForget, 6);
        VIEW_IDS.put(R.id.ivClose, 7);
        VIEW_IDS.put(R.id.passwordInput, 8);
        VIEW_IDS.put(R.id.passwordView, 9);
        VIEW_IDS.put(R.id.titleBar, 10);
        VIEW_IDS.put(R.id.toolbar, 11);
        VIEW_IDS.put(R.id.tv_description, 12);
        VIEW_IDS.put(R.id.tv_forget, 13);
        VIEW_IDS.put(R.id.tvSubtitle, 14);
        VIEW_IDS.put(R.id.tvTitle, 15);
    }

    public ActivityPayPasswordBinding(DataBindingComponent bindingComponent, View root) {
        // 17 counts slot 0, slots 1 to 15 for the ids and slot 16 for the include.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, INCLUDES, VIEW_IDS));
    }

    private ActivityPayPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.actionButton = (android.widget.Button) bindings[1];
        // btConfirm is cast to TextView and btnConfirm to Button; each cast must match the class
        // the layout gives that id.
        this.btConfirm = (android.widget.TextView) bindings[2];
        this.btnConfirm = (android.widget.Button) bindings[3];
        this.clOptions = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.forgotPasscodeTv = (android.widget.TextView) bindings[5];
        this.groupForget = (androidx.constraintlayout.widget.Group) bindings[6];
        this.ivClose = (android.widget.ImageView) bindings[7];
        this.passwordInput = (android.widget.EditText) bindings[8];
        this.passwordView = (com.briretia.paylater.widget.PasswordView) bindings[9];
        // titleBar and toolbar are separate CustomizedToolbar views under different ids.
        this.titleBar = (com.briretia.core.view.CustomizedToolbar) bindings[10];
        this.toolbar = (com.briretia.core.view.CustomizedToolbar) bindings[11];
        this.tvDescription = (android.widget.TextView) bindings[12];
        this.tvForget = (android.widget.TextView) bindings[13];
        this.tvSubtitle = (android.widget.TextView) bindings[14];
        this.tvTitle = (android.widget.TextView) bindings[15];
        // Slot 16 carries the included layout's binding; the field name differs from the include
        // name, so the slot alone connects them.
        this.checkChallengeContainer = (LayoutIvsChangeOtherBinding) bindings[16];
        // Marks the included binding as contained in this one before the root is tagged.
        setContainedBinding(this.checkChallengeContainer);
        setRootTag(root);
        invalidateAll();
    }
}
