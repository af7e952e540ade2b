/*
 * Base for the payment code place holder binding, keeping the shimmer view a subclass passes in;
 * LayoutPaymentCodePlaceHolderBinding is one such subclass.
 */
package app.paylater.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The place holder shown while the payment code loads (layout_payment_code_place_holder).
 */
public abstract class PlaceHolderLayoutBinding extends ViewDataBinding {
    @NonNull
    public final com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;

    /**
     * _localFieldCount goes to ViewDataBinding; the subclass in this package passes 0.
     */
    protected PlaceHolderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.facebook.shimmer.ShimmerFrameLayout shimmerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shimmerLayout = shimmerLayout;
    }
}
