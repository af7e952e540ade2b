/*
 * Abstract binding for the online merchant promotion banners dialog, holding a RecyclerView of
 * banners and a placeholder view. The static inflate methods inflate that dialog layout through
 * ViewDataBinding and return the resulting binding.
 */
package app.paylater.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

public abstract class PromotionBannersDialogBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView bannerList;
    @NonNull
    public final View placeholderView;

    protected PromotionBannersDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView bannerList
        , View placeholderView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerList = bannerList;
        this.placeholderView = placeholderView;
    }

    @NonNull
    public static PromotionBannersDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        // Delegates to the four-argument form with a null binding component.
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static PromotionBannersDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the dialog layout with root as its parent, attaching it only
        // when attachToRoot is true, and returns the binding created for it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_online_merchant_promotion_banners, root, attachToRoot, component);
    }
}
