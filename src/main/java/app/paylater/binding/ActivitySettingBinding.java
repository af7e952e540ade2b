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
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.TextView versionTextView;
    @NonNull
    public final android.view.View cusToolbar;
    @NonNull
    public final android.widget.TextView tvTerm;
    @NonNull
    public final android.widget.TextView tvPrivacy;
    @NonNull
    public final android.widget.LinearLayout llDeferred;
    @NonNull
    public final android.widget.TextView tvAgreement;
    @NonNull
    public final android.widget.Button btnLogout;
    @NonNull
    public final android.widget.TextView tvDelete;
    @NonNull
    public final android.widget.LinearLayout llLanguageSetting;
    @NonNull
    public final android.widget.LinearLayout llPaymentCode;
    @NonNull
    public final android.widget.TextView tvPasscode;

    static {
        VIEW_IDS.put(R.id.versionTextView, 1);
        VIEW_IDS.put(R.id.cusToolbar, 2);
        VIEW_IDS.put(R.id.tvTerm, 3);
        VIEW_IDS.put(R.id.tvPrivacy, 4);
        VIEW_IDS.put(R.id.llDeferred, 5);
        VIEW_IDS.put(R.id.tvAgreement, 6);
        VIEW_IDS.put(R.id.btnLogout, 7);
        VIEW_IDS.put(R.id.tvDelete, 8);
        VIEW_IDS.put(R.id.llLanguageSetting, 9);
        VIEW_IDS.put(R.id.llPaymentCode, 10);
        VIEW_IDS.put(R.id.tvPasscode, 11);
    }

    public ActivitySettingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, VIEW_IDS));
    }

    private ActivitySettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.versionTextView = (android.widget.TextView) bindings[1];
        this.cusToolbar = (android.view.View) bindings[2];
        this.tvTerm = (android.widget.TextView) bindings[3];
        this.tvPrivacy = (android.widget.TextView) bindings[4];
        this.llDeferred = (android.widget.LinearLayout) bindings[5];
        this.tvAgreement = (android.widget.TextView) bindings[6];
        this.btnLogout = (android.widget.Button) bindings[7];
        this.tvDelete = (android.widget.TextView) bindings[8];
        this.llLanguageSetting = (android.widget.LinearLayout) bindings[9];
        this.llPaymentCode = (android.widget.LinearLayout) bindings[10];
        this.tvPasscode = (android.widget.TextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }
}
