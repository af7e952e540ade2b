/*
 * Binds the dialog_request_location_permission layout and exposes a logo, a top bar, allow and
 * cancel texts, a description and a title. mapBindings places each view registered in VIEW_IDS at
 * its index. The private constructor casts the six slots into final fields, tags the root and
 * marks the binding invalid, and inflate builds the binding from the layout resource.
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
 * Binding of dialog_request_location_permission: holds the views of
 * dialog_request_location_permission that the code uses.
 */
public class DialogRequestLocationPermissionBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.ImageView ivLogo;
    @NonNull
    public final android.view.View topBar;
    @NonNull
    public final android.widget.TextView tvAllow;
    @NonNull
    public final android.widget.TextView tvCancel;
    @NonNull
    public final android.widget.TextView tvDesc;
    @NonNull
    public final android.widget.TextView tvTitle;

    static {
        // Indexes run from 1 to 6 in the same order as the fields; for example, tvCancel's view
        // lands in bindings[4].
        VIEW_IDS.put(R.id.ivLogo, 1);
        VIEW_IDS.put(R.id.topBar, 2);
        VIEW_IDS.put(R.id.tvAllow, 3);
        VIEW_IDS.put(R.id.tvCancel, 4);
        VIEW_IDS.put(R.id.tvDesc, 5);
        VIEW_IDS.put(R.id.tvTitle, 6);
    }

    public DialogRequestLocationPermissionBinding(DataBindingComponent bindingComponent, View root) {
        // 7 slots hold indexes 1 to 6 plus slot 0, which is not read here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private DialogRequestLocationPermissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.ivLogo = (android.widget.ImageView) bindings[1];
        // topBar is cast only to View, so any view type is accepted for that id.
        this.topBar = (android.view.View) bindings[2];
        this.tvAllow = (android.widget.TextView) bindings[3];
        this.tvCancel = (android.widget.TextView) bindings[4];
        this.tvDesc = (android.widget.TextView) bindings[5];
        this.tvTitle = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static DialogRequestLocationPermissionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_request_location_permission, parent, attachToParent);
    }
}
