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
    @NonNull
    public final LoadErrorLayoutBinding loadErrorLayout;
    @NonNull
    public final LinearLayout codeLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final View qrBg;
    @NonNull
    public final ImageView qrCodeImg;
    @NonNull
    public final TipsLayoutBinding tipsLayout;
    @NonNull
    public final ActionItemBindingBase sessionExpiredLayout;
    @NonNull
    public final PlaceHolderLayoutBinding placeHolderLayout;
    @NonNull
    public final CustomizedToolbar toolbarContainer;

    @Nullable
    protected PaymentCodeViewModel mViewModel;

    protected PaymentCodeBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivBarCode
        , TextView tvPaymentCode
        , TextView tvBarTitle
        , View bgWhite
        , LoadErrorLayoutBinding loadErrorLayout
        , LinearLayout codeLayout
        , ConstraintLayout contentLayout
        , View qrBg
        , ImageView qrCodeImg
        , TipsLayoutBinding tipsLayout
        , ActionItemBindingBase sessionExpiredLayout
        , PlaceHolderLayoutBinding placeHolderLayout
        , CustomizedToolbar toolbarContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBarCode = ivBarCode;
        this.tvPaymentCode = tvPaymentCode;
        this.tvBarTitle = tvBarTitle;
        this.bgWhite = bgWhite;
        this.loadErrorLayout = loadErrorLayout;
        this.codeLayout = codeLayout;
        this.contentLayout = contentLayout;
        this.qrBg = qrBg;
        this.qrCodeImg = qrCodeImg;
        this.tipsLayout = tipsLayout;
        this.sessionExpiredLayout = sessionExpiredLayout;
        this.placeHolderLayout = placeHolderLayout;
        this.toolbarContainer = toolbarContainer;
    }

    @Nullable
    public PaymentCodeViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable PaymentCodeViewModel viewModel);
}
