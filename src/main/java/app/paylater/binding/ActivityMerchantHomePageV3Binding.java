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
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.view.View blTopActionBar;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clHeader;
    @NonNull
    public final android.view.View colMain;
    @NonNull
    public final android.view.View d_2;
    @NonNull
    public final android.widget.FrameLayout flContent;
    @NonNull
    public final androidx.constraintlayout.widget.Group groupBottom;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivBackground;
    @NonNull
    public final android.widget.ImageView ivLogo;
    @NonNull
    public final android.widget.ImageView ivQa;
    @NonNull
    public final android.view.View layoutError;
    @NonNull
    public final android.view.View layoutLoading;
    @NonNull
    public final android.widget.LinearLayout llBottomBar;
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

    static {
        VIEW_IDS.put(R.id.blTopActionBar, 1);
        VIEW_IDS.put(R.id.clHeader, 2);
        VIEW_IDS.put(R.id.col_main, 3);
        VIEW_IDS.put(R.id.d_2, 4);
        VIEW_IDS.put(R.id.flContent, 5);
        VIEW_IDS.put(R.id.groupBottom, 6);
        VIEW_IDS.put(R.id.ivBack, 7);
        VIEW_IDS.put(R.id.ivBackground, 8);
        VIEW_IDS.put(R.id.ivLogo, 9);
        VIEW_IDS.put(R.id.ivQa, 10);
        VIEW_IDS.put(R.id.layoutError, 11);
        VIEW_IDS.put(R.id.layoutLoading, 12);
        VIEW_IDS.put(R.id.ll_bottom_bar, 13);
        VIEW_IDS.put(R.id.recyclerView, 14);
        VIEW_IDS.put(R.id.refreshView, 15);
        VIEW_IDS.put(R.id.tvMerchantName, 16);
        VIEW_IDS.put(R.id.tvVoucherTips, 17);
        VIEW_IDS.put(R.id.viewPinAnchor, 18);
        VIEW_IDS.put(R.id.viewTopBarBackground, 19);
        VIEW_IDS.put(R.id.viewTopBarDivider, 20);
    }

    public ActivityMerchantHomePageV3Binding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, null, VIEW_IDS));
    }

    private ActivityMerchantHomePageV3Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.blTopActionBar = (android.view.View) bindings[1];
        this.clHeader = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.colMain = (android.view.View) bindings[3];
        this.d_2 = (android.view.View) bindings[4];
        this.flContent = (android.widget.FrameLayout) bindings[5];
        this.groupBottom = (androidx.constraintlayout.widget.Group) bindings[6];
        this.ivBack = (android.widget.ImageView) bindings[7];
        this.ivBackground = (android.widget.ImageView) bindings[8];
        this.ivLogo = (android.widget.ImageView) bindings[9];
        this.ivQa = (android.widget.ImageView) bindings[10];
        this.layoutError = (android.view.View) bindings[11];
        this.layoutLoading = (android.view.View) bindings[12];
        this.llBottomBar = (android.widget.LinearLayout) bindings[13];
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[14];
        this.refreshView = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[15];
        this.tvMerchantName = (android.widget.TextView) bindings[16];
        this.tvVoucherTips = (android.widget.TextView) bindings[17];
        this.viewPinAnchor = (android.view.View) bindings[18];
        this.viewTopBarBackground = (android.view.View) bindings[19];
        this.viewTopBarDivider = (android.view.View) bindings[20];
        setRootTag(root);
        invalidateAll();
    }
}
