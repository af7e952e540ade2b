/*
 * Exposes three child views of an inflated tree: btnAgree, cglAgreement and tvMessage. The static
 * table gives each id a slot, the public constructor gathers the views into a four-slot array, and
 * the private constructor casts each slot into a final field.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_login_agree_terms_bottom_sheet: holds the views of
 * layout_login_agree_terms_bottom_sheet that the code uses.
 */
public class LayoutLoginAgreeTermsBottomSheetBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnAgree;
    @NonNull
    public final com.briretia.paylater.widget.ContractGroupLayout cglAgreement;
    @NonNull
    public final android.widget.TextView tvMessage;

    static {
        // Indexes run from 1 to 3; the constructor does not read slot 0.
        VIEW_IDS.put(R.id.btnAgree, 1);
        VIEW_IDS.put(R.id.cglAgreement, 2);
        VIEW_IDS.put(R.id.tvMessage, 3);
    }

    public LayoutLoginAgreeTermsBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private LayoutLoginAgreeTermsBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnAgree = (android.widget.Button) bindings[1];
        // The cast requires the view with this id to be a ContractGroupLayout; any other type
        // fails with ClassCastException.
        this.cglAgreement = (com.briretia.paylater.widget.ContractGroupLayout) bindings[2];
        this.tvMessage = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
}
