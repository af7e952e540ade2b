/*
 * Wraps the inflated merchant home page, exposing seventeen views found by id and two included
 * layouts, for the error and loading states, as nested bindings. INCLUDES and VIEW_IDS share one
 * numbering of twenty slots: 0 is the root, 1 to 17 are the views, and 18 and 19 are the included
 * bindings. The public constructor fills that array in a single walk of the view tree, and the
 * private one casts each slot into a final field, attaches the nested bindings, tags the root and
 * calls invalidateAll.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_merchant_home_page_v3: holds the views of activity_merchant_home_page_v3
 * that the code uses.
 */
public class ActivityMerchantHomePageV3Binding extends PlainBinding {
    /**
     * Sized 20 to match the slot count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(20);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.view.View blTopActionBar;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clHeader;
    @NonNull
    public final android.view.View colMain;
    @NonNull
    public final android.widget.FrameLayout flContent;
    @NonNull
    public final androidx.constraintlayout.widget.Group groupBottom;
    @NonNull
    public final androidx.constraintlayout.utils.widget.ImageFilterView ivBack;
    @NonNull
    public final android.widget.ImageView ivBackground;
    @NonNull
    public final android.widget.ImageView ivLogo;
    @NonNull
    public final android.widget.ImageView ivQa;
    @NonNull
    public final com.briretia.paylater.widget.MerchantBottomBar llBottomBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshView;
    @NonNull
    public final android.widget.TextView tvMerchantName;
    @NonNull
    public final android.widget.TextView tvVoucherTips;
    @NonNull
    public final android.view.View viewPinAnchor;
    @NonNull
    public final android.view.View viewTopBarBackground;
    @NonNull
    public final android.view.View viewTopBarDivider;
    @NonNull
    public final LayoutLoadFailedBinding layoutError;
    @NonNull
    public final LayoutSkeletonMerchantHomepageV2Binding layoutLoading;

    static {
        // Both includes sit directly under the root, slot 0; the name, slot and layout arrays are
        // read by position, so the load-failed layout gets slot 18 and the skeleton layout slot
        // 19.
        INCLUDES.setIncludes(0, new String[]{"layout_load_failed", "layout_skeleton_merchant_homepage_v2"}, new int[]{18, 19},
                new int[]{R.layout.layout_load_failed, R.layout.layout_skeleton_merchant_homepage_v2});
        VIEW_IDS.put(R.id.blTopActionBar, 1);
        VIEW_IDS.put(R.id.clHeader, 2);
        // Layout ids written with underscores, such as col_main and ll_bottom_bar, still feed
        // fields named in camel case, because the link from id to field is the slot number alone.
        VIEW_IDS.put(R.id.col_main, 3);
        VIEW_IDS.put(R.id.flContent, 4);
        VIEW_IDS.put(R.id.groupBottom, 5);
        VIEW_IDS.put(R.id.ivBack, 6);
        VIEW_IDS.put(R.id.ivBackground, 7);
        VIEW_IDS.put(R.id.ivLogo, 8);
        VIEW_IDS.put(R.id.ivQa, 9);
        VIEW_IDS.put(R.id.ll_bottom_bar, 10);
        VIEW_IDS.put(R.id.recyclerView, 11);
        VIEW_IDS.put(R.id.refreshView, 12);
        VIEW_IDS.put(R.id.tvMerchantName, 13);
        VIEW_IDS.put(R.id.tvVoucherTips, 14);
        VIEW_IDS.put(R.id.viewPinAnchor, 15);
        VIEW_IDS.put(R.id.viewTopBarBackground, 16);
        VIEW_IDS.put(R.id.viewTopBarDivider, 17);
    }

    public ActivityMerchantHomePageV3Binding(DataBindingComponent bindingComponent, View root) {
        // Twenty slots are 1 root, 17 views and 2 includes; adding a view or include means keeping
        // this count, the INCLUDES size and the slot numbers in step.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, INCLUDES, VIEW_IDS));
    }

    private ActivityMerchantHomePageV3Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.blTopActionBar = (android.view.View) bindings[1];
        this.clHeader = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.colMain = (android.view.View) bindings[3];
        this.flContent = (android.widget.FrameLayout) bindings[4];
        this.groupBottom = (androidx.constraintlayout.widget.Group) bindings[5];
        this.ivBack = (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[6];
        this.ivBackground = (android.widget.ImageView) bindings[7];
        this.ivLogo = (android.widget.ImageView) bindings[8];
        this.ivQa = (android.widget.ImageView) bindings[9];
        // The bottom bar is cast to the app's own MerchantBottomBar widget, so the view under that
        // id must be of that class.
        this.llBottomBar = (com.briretia.paylater.widget.MerchantBottomBar) bindings[10];
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[11];
        this.refreshView = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[12];
        this.tvMerchantName = (android.widget.TextView) bindings[13];
        this.tvVoucherTips = (android.widget.TextView) bindings[14];
        this.viewPinAnchor = (android.view.View) bindings[15];
        this.viewTopBarBackground = (android.view.View) bindings[16];
        this.viewTopBarDivider = (android.view.View) bindings[17];
        this.layoutError = (LayoutLoadFailedBinding) bindings[18];
        // Registers this binding as the container, so rebinds that the error layout requests are
        // forwarded to this one.
        setContainedBinding(this.layoutError);
        this.layoutLoading = (LayoutSkeletonMerchantHomepageV2Binding) bindings[19];
        // Same registration for the skeleton layout shown while loading.
        setContainedBinding(this.layoutLoading);
        setRootTag(root);
        invalidateAll();
    }
}
