/*
 * Gives code two image views, ivKycTip and ivTip, from an inflated tree by mapping their ids to
 * slots 1 and 2 and casting those slots into final fields.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_kyc_tip: holds the views of layout_kyc_tip that the code uses.
 */
public class LayoutKycTipBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.ImageView ivKycTip;
    @NonNull
    public final android.widget.ImageView ivTip;

    static {
        // Runs once at class initialization, before any constructor can read the table.
        VIEW_IDS.put(R.id.ivKycTip, 1);
        VIEW_IDS.put(R.id.ivTip, 2);
    }

    public LayoutKycTipBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 3 must exceed the largest slot; raising a slot without raising the count
        // would overflow the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private LayoutKycTipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.ivKycTip = (android.widget.ImageView) bindings[1];
        this.ivTip = (android.widget.ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
}
