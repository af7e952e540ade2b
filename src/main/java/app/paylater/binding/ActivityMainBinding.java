package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_main: holds the views of activity_main that the code uses; its variables are kept for the screen to read back.
 */
public class ActivityMainBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final com.google.android.material.bottomnavigation.BottomNavigationView newBottomNavigation;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lavQrTab;
    @NonNull
    public final android.widget.ImageView ivBnvBackground;
    @NonNull
    public final android.widget.ImageView ivQrTabBackground;
    private Object viewModel;

    static {
        VIEW_IDS.put(R.id.newBottomNavigation, 1);
        VIEW_IDS.put(R.id.lavQrTab, 2);
        VIEW_IDS.put(R.id.ivBnvBackground, 3);
        VIEW_IDS.put(R.id.ivQrTabBackground, 4);
    }

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.newBottomNavigation = (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[1];
        this.lavQrTab = (com.airbnb.lottie.LottieAnimationView) bindings[2];
        this.ivBnvBackground = (android.widget.ImageView) bindings[3];
        this.ivQrTabBackground = (android.widget.ImageView) bindings[4];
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
