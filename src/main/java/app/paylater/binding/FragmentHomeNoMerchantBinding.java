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
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.ImageView ivLogo;
    @NonNull
    public final android.widget.FrameLayout layoutRetry;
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
    private Object viewModel;

    static {
        VIEW_IDS.put(R.id.ivLogo, 1);
        VIEW_IDS.put(R.id.layoutRetry, 2);
        VIEW_IDS.put(R.id.refreshLayout, 3);
        VIEW_IDS.put(R.id.scanContainer, 4);
        VIEW_IDS.put(R.id.scanIcon, 5);
        VIEW_IDS.put(R.id.scanTitle, 6);
        VIEW_IDS.put(R.id.scanView, 7);
        VIEW_IDS.put(R.id.startButton, 8);
        VIEW_IDS.put(R.id.tvUnableScanTip, 9);
    }

    public FragmentHomeNoMerchantBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, VIEW_IDS));
    }

    private FragmentHomeNoMerchantBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.ivLogo = (android.widget.ImageView) bindings[1];
        this.layoutRetry = (android.widget.FrameLayout) bindings[2];
        this.refreshLayout = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3];
        this.scanContainer = (android.widget.FrameLayout) bindings[4];
        this.scanIcon = (android.widget.ImageView) bindings[5];
        this.scanTitle = (android.widget.TextView) bindings[6];
        this.scanView = (android.view.View) bindings[7];
        this.startButton = (android.widget.Button) bindings[8];
        this.tvUnableScanTip = (android.widget.TextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    public Object getViewModel() {
        return viewModel;
    }

    public void setViewModel(Object viewModel) {
        this.viewModel = viewModel;
    }
}
