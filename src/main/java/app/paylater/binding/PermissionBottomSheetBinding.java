/*
 * Binds the permission bottom sheet: a title, an icon with two possible backgrounds, a content
 * area and cancel and confirm texts are found by id and stored in final fields. The static inflate
 * method creates the sheet's layout through DataBindingUtil and returns its binding as this type;
 * the constructor tags the root and marks it for its first rebind.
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
 * Binding of permission_bottom_sheet: holds the views of permission_bottom_sheet that the code
 * uses.
 */
public class PermissionBottomSheetBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.view.View fmBgIconFromRes;
    @NonNull
    public final android.widget.ImageView ivBgIconFromByte;
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.LinearLayout llContent;
    @NonNull
    public final android.widget.TextView tvCancel;
    @NonNull
    public final android.widget.TextView tvConfirm;
    @NonNull
    public final android.widget.TextView tvTitle;

    static {
        VIEW_IDS.put(R.id.fmBgIconFromRes, 1);
        VIEW_IDS.put(R.id.ivBgIconFromByte, 2);
        VIEW_IDS.put(R.id.ivIcon, 3);
        // The layout id is ll_content while the field is llContent; slot 4 links the two.
        VIEW_IDS.put(R.id.ll_content, 4);
        VIEW_IDS.put(R.id.tvCancel, 5);
        VIEW_IDS.put(R.id.tvConfirm, 6);
        VIEW_IDS.put(R.id.tvTitle, 7);
    }

    public PermissionBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        // Count 8 is the highest slot, 7, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private PermissionBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.fmBgIconFromRes = (android.view.View) bindings[1];
        this.ivBgIconFromByte = (android.widget.ImageView) bindings[2];
        this.ivIcon = (android.widget.ImageView) bindings[3];
        this.llContent = (android.widget.LinearLayout) bindings[4];
        this.tvCancel = (android.widget.TextView) bindings[5];
        this.tvConfirm = (android.widget.TextView) bindings[6];
        this.tvTitle = (android.widget.TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static PermissionBottomSheetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the root is added to parent at once; with false the parent only
        // supplies layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.permission_bottom_sheet, parent, attachToParent);
    }
}
