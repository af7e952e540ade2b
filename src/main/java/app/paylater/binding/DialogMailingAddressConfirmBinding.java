/*
 * Binds the dialog_mailing_address_confirm layout and exposes its confirm button, modify frame and
 * address text. mapBindings places each registered view at its VIEW_IDS index. The private
 * constructor casts the slots into fields, tags the root and marks the binding invalid, and
 * inflate builds the binding from the layout resource.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of dialog_mailing_address_confirm: holds the views of dialog_mailing_address_confirm
 * that the code uses.
 */
public class DialogMailingAddressConfirmBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnConfirm;
    @NonNull
    public final android.widget.FrameLayout flModify;
    @NonNull
    public final android.widget.TextView tvMailingAddress;

    static {
        VIEW_IDS.put(R.id.btnConfirm, 1);
        VIEW_IDS.put(R.id.flModify, 2);
        VIEW_IDS.put(R.id.tvMailingAddress, 3);
    }

    public DialogMailingAddressConfirmBinding(DataBindingComponent bindingComponent, View root) {
        // Size 4 covers indexes 1 to 3 plus slot 0, which is not read here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private DialogMailingAddressConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnConfirm = (android.widget.Button) bindings[1];
        // If the view with id flModify is not a FrameLayout, this cast throws ClassCastException.
        this.flModify = (android.widget.FrameLayout) bindings[2];
        this.tvMailingAddress = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static DialogMailingAddressConfirmBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_mailing_address_confirm, parent, attachToParent);
    }
}
