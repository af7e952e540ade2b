/*
 * Base for the payment code screen binding: a concrete subclass passes in the direct views and the
 * bindings of the four included layouts, and this class keeps them in public final fields. The
 * view model is held in mViewModel and read through getViewModel, while its setter is abstract, so
 * each subclass decides how setting it updates the views.
 */
package app.paylater.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.briretia.core.view.CustomizedToolbar;
import com.briretia.paylater.moudle.scan.vm.PaymentCodeViewModel;

/**
 * Views of the payment code screen (activity_payment_code): the bar code and QR code with their
 * texts, the cover behind the enlarged QR code, the toolbar and the four included layouts (place
 * holder, load error, session expired, tips). PaymentCodeBinding binds the view model to them.
 */
public abstract class PaymentCodeBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView ivBarCode;
    @NonNull
    public final TextView tvPaymentCode;
    @NonNull
    public final TextView tvBarTitle;
    @NonNull
    public final View bgWhite;
    /**
     * Included layouts are held as their own bindings, so their views are reached through them,
     * for example layoutError.btnTryAgain.
     */
    @NonNull
    public final LoadErrorLayoutBinding layoutError;
    @NonNull
    public final LinearLayout barCodeContainer;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final View qrBg;
    @NonNull
    public final ImageView ivQrCode;
    @NonNull
    public final TipsLayoutBinding layoutTips;
    /**
     * layoutExpired is typed as ActionItemBindingBase, so the session expired layout is reached
     * through that binding's fields.
     */
    @NonNull
    public final ActionItemBindingBase layoutExpired;
    @NonNull
    public final PlaceHolderLayoutBinding layoutShimmer;
    @NonNull
    public final CustomizedToolbar toolbarContainer;

    /**
     * Null until a view model is set, and may return to null since setViewModel accepts a null
     * argument.
     */
    @Nullable
    protected PaymentCodeViewModel mViewModel;

    protected PaymentCodeBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivBarCode
        , TextView tvPaymentCode
        , TextView tvBarTitle
        , View bgWhite
        , LoadErrorLayoutBinding layoutError
        , LinearLayout barCodeContainer
        , ConstraintLayout contentLayout
        , View qrBg
        , ImageView ivQrCode
        , TipsLayoutBinding layoutTips
        , ActionItemBindingBase layoutExpired
        , PlaceHolderLayoutBinding layoutShimmer
        , CustomizedToolbar toolbarContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBarCode = ivBarCode;
        this.tvPaymentCode = tvPaymentCode;
        this.tvBarTitle = tvBarTitle;
        this.bgWhite = bgWhite;
        this.layoutError = layoutError;
        this.barCodeContainer = barCodeContainer;
        this.contentLayout = contentLayout;
        this.qrBg = qrBg;
        this.ivQrCode = ivQrCode;
        this.layoutTips = layoutTips;
        this.layoutExpired = layoutExpired;
        this.layoutShimmer = layoutShimmer;
        this.toolbarContainer = toolbarContainer;
    }

    @Nullable
    public PaymentCodeViewModel getViewModel() {
        // Returns whatever is held in mViewModel, or null before any view model is set.
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable PaymentCodeViewModel viewModel);
}
