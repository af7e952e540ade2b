/*
 * Gives the settings screen typed access to twelve views, among them a CustomizedToolbar, a logout
 * Button and several clickable rows and labels. mapBindings fills slots 1 to 12 from VIEW_IDS in
 * one pass over the view tree. The private constructor copies each slot into its final field, then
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
 * Binding of activity_setting: holds the views of activity_setting that the code uses.
 */
public class ActivitySettingBinding extends PlainBinding {
    /**
     * Slot numbers run from 1 to 12 in the same order as the fields. The indexes read in the
     * private constructor must match these numbers exactly, or a view lands in the wrong field or
     * fails its cast.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.TextView LinearLayoutMessage;
    @NonNull
    public final android.widget.Button btnLogout;
    @NonNull
    public final com.briretia.core.view.CustomizedToolbar cusToolbar;
    @NonNull
    public final android.widget.LinearLayout llDeferred;
    @NonNull
    public final android.widget.LinearLayout llLanguageSetting;
    @NonNull
    public final android.widget.LinearLayout llPaymentCode;
    @NonNull
    public final android.widget.TextView tvAgreement;
    @NonNull
    public final android.widget.TextView tvDelete;
    @NonNull
    public final android.widget.TextView tvPasscode;
    @NonNull
    public final android.widget.TextView tvPrivacy;
    @NonNull
    public final android.widget.TextView tvTerm;
    @NonNull
    public final android.widget.TextView versionTextView;

    static {
        VIEW_IDS.put(R.id.LinearLayoutMessage, 1);
        VIEW_IDS.put(R.id.btnLogout, 2);
        VIEW_IDS.put(R.id.cusToolbar, 3);
        VIEW_IDS.put(R.id.llDeferred, 4);
        VIEW_IDS.put(R.id.llLanguageSetting, 5);
        VIEW_IDS.put(R.id.llPaymentCode, 6);
        VIEW_IDS.put(R.id.tvAgreement, 7);
        VIEW_IDS.put(R.id.tvDelete, 8);
        VIEW_IDS.put(R.id.tvPasscode, 9);
        VIEW_IDS.put(R.id.tvPrivacy, 10);
        VIEW_IDS.put(R.id.tvTerm, 11);
        VIEW_IDS.put(R.id.versionTextView, 12);
    }

    public ActivitySettingBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the highest slot, 12, plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, VIEW_IDS));
    }

    private ActivitySettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The field is typed TextView, so the cast succeeds only if the view under
        // R.id.LinearLayoutMessage is a TextView or a subclass of it.
        this.LinearLayoutMessage = (android.widget.TextView) bindings[1];
        this.btnLogout = (android.widget.Button) bindings[2];
        // The cast requires the layout to declare the app's CustomizedToolbar, or a subclass of
        // it, under R.id.cusToolbar.
        this.cusToolbar = (com.briretia.core.view.CustomizedToolbar) bindings[3];
        this.llDeferred = (android.widget.LinearLayout) bindings[4];
        this.llLanguageSetting = (android.widget.LinearLayout) bindings[5];
        this.llPaymentCode = (android.widget.LinearLayout) bindings[6];
        this.tvAgreement = (android.widget.TextView) bindings[7];
        this.tvDelete = (android.widget.TextView) bindings[8];
        this.tvPasscode = (android.widget.TextView) bindings[9];
        this.tvPrivacy = (android.widget.TextView) bindings[10];
        this.tvTerm = (android.widget.TextView) bindings[11];
        this.versionTextView = (android.widget.TextView) bindings[12];
        // These run only after all twelve fields are assigned, so the tagged binding is complete
        // when it can be found from the root.
        setRootTag(root);
        invalidateAll();
    }
}
