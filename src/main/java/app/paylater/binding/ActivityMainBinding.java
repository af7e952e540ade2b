/*
 * Wraps the inflated main screen, exposing the bottom bar's background, the QR tab's background
 * and animation, and the bottom navigation view. The four ids map to slots 1 to 4 in one tree walk
 * and are cast into fields in the private constructor. It also keeps an untyped view model that
 * the screen can set and read back.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_main: holds the views of activity_main that the code uses; its variables are
 * kept for the screen to read back.
 */
public class ActivityMainBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.ImageView ivBnvBackground;
    @NonNull
    public final android.widget.ImageView ivQrTabBackground;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lavQrTab;
    @NonNull
    public final com.google.android.material.bottomnavigation.BottomNavigationView newBottomNavigation;
    /**
     * Untyped and unobserved: nothing in this class writes it into a view.
     */
    private Object viewModel;

    static {
        VIEW_IDS.put(R.id.ivBnvBackground, 1);
        VIEW_IDS.put(R.id.ivQrTabBackground, 2);
        VIEW_IDS.put(R.id.lavQrTab, 3);
        VIEW_IDS.put(R.id.newBottomNavigation, 4);
    }

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.ivBnvBackground = (android.widget.ImageView) bindings[1];
        this.ivQrTabBackground = (android.widget.ImageView) bindings[2];
        this.lavQrTab = (com.airbnb.lottie.LottieAnimationView) bindings[3];
        this.newBottomNavigation = (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public Object getViewModel() {
        return viewModel;
    }

    public void setViewModel(Object viewModel) {
        // Plain assignment that schedules no rebind, so views change only through code that reads
        // the value back.
        this.viewModel = viewModel;
    }
}
