/*
 * Turns the inflated fragment_home_no_merchant tree into typed fields. The public constructor has
 * the data binding library walk the tree into a 15-slot array, and the private constructor casts
 * each slot into a field. It then links the included retry layout's binding, tags the root and
 * invalidates. VIEW_IDS and INCLUDES, filled once in the static block, decide which slot each view
 * lands in, so they and the casts must change together when the layout changes. The view model is
 * held as a plain field for the screen to store and read back.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_home_no_merchant: holds the views of fragment_home_no_merchant that the code
 * uses; its variables are kept for the screen to read back.
 */
public class FragmentHomeNoMerchantBinding extends PlainBinding {
    /**
     * Sized 15 to match the slot count passed to mapBindings; include entries are registered by
     * slot.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(15);
    /**
     * Maps each view id to its slot in the bindings array. Slot 9 is missing because the included
     * retry layout fills it, and slot 0 is not assigned to a field.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.ImageView ivLogo;
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.FrameLayout scanContainer;
    @NonNull
    public final android.widget.ImageView scanIcon;
    @NonNull
    public final android.widget.TextView scanTitle;
    @NonNull
    public final android.view.View scanView;
    @NonNull
    public final android.widget.Button startButton;
    @NonNull
    public final android.widget.TextView tvUnableScanTip;
    @NonNull
    public final LayoutLoadFailedBinding layoutRetry;
    @NonNull
    public final android.widget.FrameLayout contentLayout;
    @NonNull
    public final android.widget.FrameLayout errorLayout;
    @NonNull
    public final android.widget.FrameLayout campaignButtonContainer;
    @NonNull
    public final android.widget.ImageView ivCampaignButton;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lavCampaignButton;
    /**
     * A plain Object with no change listener, so setting it does not rebind any view.
     */
    private Object viewModel;

    static {
        // The retry layout is included in errorLayout (index 11).
        INCLUDES.setIncludes(11, new String[]{"layout_load_failed"}, new int[]{9},
                new int[]{R.layout.layout_load_failed});
        VIEW_IDS.put(R.id.ivLogo, 1);
        VIEW_IDS.put(R.id.refreshLayout, 2);
        VIEW_IDS.put(R.id.scanContainer, 3);
        VIEW_IDS.put(R.id.scanIcon, 4);
        VIEW_IDS.put(R.id.scanTitle, 5);
        VIEW_IDS.put(R.id.scanView, 6);
        VIEW_IDS.put(R.id.startButton, 7);
        VIEW_IDS.put(R.id.tvUnableScanTip, 8);
        VIEW_IDS.put(R.id.contentLayout, 10);
        VIEW_IDS.put(R.id.errorLayout, 11);
        VIEW_IDS.put(R.id.campaignButtonContainer, 12);
        VIEW_IDS.put(R.id.ivCampaignButton, 13);
        VIEW_IDS.put(R.id.lavCampaignButton, 14);
    }

    public FragmentHomeNoMerchantBinding(DataBindingComponent bindingComponent, View root) {
        // 15 is one past the highest slot, 14. For example, R.id.lavCampaignButton maps to 14, so
        // a smaller count would leave no room for it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, INCLUDES, VIEW_IDS));
    }

    private FragmentHomeNoMerchantBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast must match the view's type in the layout, or construction fails with a
        // ClassCastException. An id missing from the inflated tree leaves its slot null despite
        // @NonNull.
        this.ivLogo = (android.widget.ImageView) bindings[1];
        this.refreshLayout = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2];
        this.scanContainer = (android.widget.FrameLayout) bindings[3];
        this.scanIcon = (android.widget.ImageView) bindings[4];
        this.scanTitle = (android.widget.TextView) bindings[5];
        this.scanView = (android.view.View) bindings[6];
        this.startButton = (android.widget.Button) bindings[7];
        this.tvUnableScanTip = (android.widget.TextView) bindings[8];
        // Slot 9 holds the binding that mapBindings built for the included layout_load_failed, not
        // a raw view.
        this.layoutRetry = (LayoutLoadFailedBinding) bindings[9];
        this.contentLayout = (android.widget.FrameLayout) bindings[10];
        this.errorLayout = (android.widget.FrameLayout) bindings[11];
        this.campaignButtonContainer = (android.widget.FrameLayout) bindings[12];
        this.ivCampaignButton = (android.widget.ImageView) bindings[13];
        this.lavCampaignButton = (com.airbnb.lottie.LottieAnimationView) bindings[14];
        // Registers the retry binding as contained in this one, after its field is assigned so a
        // filled reference is passed.
        setContainedBinding(this.layoutRetry);
        // Tags the root with this binding so lookups on the root view find it. This happens before
        // invalidateAll, so the binding is fully set up first.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Returns null until setViewModel has been called.
     */
    public Object getViewModel() {
        return viewModel;
    }

    public void setViewModel(Object viewModel) {
        this.viewModel = viewModel;
    }
}
