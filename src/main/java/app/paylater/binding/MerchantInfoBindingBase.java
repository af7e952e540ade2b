/*
 * Base for the merchant info sheet binding: a concrete subclass passes in the nine views it found,
 * and this class keeps them in public final fields. The static inflate method creates the layout
 * through DataBindingUtil and returns its binding. Callers use inflate, then read the views from
 * the fields.
 */
package app.paylater.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Views of the merchant info sheet (dialog_merchant_info): logo, name, follow button, and the
 * outlets, saved pages and auto-fill rows.
 */
public abstract class MerchantInfoBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivMerchantLogo;
    @NonNull
    public final android.widget.LinearLayout llAutoFill;
    @NonNull
    public final android.widget.LinearLayout llOutlets;
    @NonNull
    public final android.widget.LinearLayout llSavedPages;
    @NonNull
    public final android.widget.TextView tvFollow;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvMerchantName;
    @NonNull
    public final android.widget.TextView tvOutletCount;
    @NonNull
    public final android.widget.TextView tvSavedPageCount;
    @NonNull
    public final android.view.View vTopBar;

    /**
     * Arguments arrive in the order the fields are declared; the subclass must pass them the same
     * way, as swapping two LinearLayout or two TextView arguments would still compile.
     */
    protected MerchantInfoBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivMerchantLogo
        , android.widget.LinearLayout llAutoFill
        , android.widget.LinearLayout llOutlets
        , android.widget.LinearLayout llSavedPages
        , android.widget.TextView tvFollow
        , androidx.appcompat.widget.AppCompatTextView tvMerchantName
        , android.widget.TextView tvOutletCount
        , android.widget.TextView tvSavedPageCount
        , android.view.View vTopBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMerchantLogo = ivMerchantLogo;
        this.llAutoFill = llAutoFill;
        this.llOutlets = llOutlets;
        this.llSavedPages = llSavedPages;
        this.tvFollow = tvFollow;
        this.tvMerchantName = tvMerchantName;
        this.tvOutletCount = tvOutletCount;
        this.tvSavedPageCount = tvSavedPageCount;
        this.vTopBar = vTopBar;
    }

    @NonNull
    public static MerchantInfoBindingBase inflate(@NonNull LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the parent only supplies layout parameters; the return type is
        // inferred from this method's declared result.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_merchant_info, parent, attachToParent);
    }
}
