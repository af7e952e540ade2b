/*
 * Binds the merchant homepage skeleton: the public constructor looks up the back icon and the
 * shimmer view by id and stores them in final fields, then tags the root and marks the binding for
 * its first rebind.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_skeleton_merchant_homepage_v2: holds the views of
 * layout_skeleton_merchant_homepage_v2 that the code uses.
 */
public class LayoutSkeletonMerchantHomepageV2Binding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final com.facebook.shimmer.ShimmerFrameLayout shimmerLoading;

    static {
        VIEW_IDS.put(R.id.ivBack, 1);
        VIEW_IDS.put(R.id.shimmerLoading, 2);
    }

    public LayoutSkeletonMerchantHomepageV2Binding(DataBindingComponent bindingComponent, View root) {
        // Count 3 is the highest slot, 2, plus one; ivBack takes slot 1 and shimmerLoading slot 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private LayoutSkeletonMerchantHomepageV2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.shimmerLoading = (com.facebook.shimmer.ShimmerFrameLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
}
