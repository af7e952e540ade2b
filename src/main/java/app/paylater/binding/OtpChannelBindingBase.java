/*
 * Holds the three views of one one-time-code channel item, passed in by a concrete subclass: the
 * icon, its enclosing row and the channel name.
 */
package app.paylater.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Icon and name of one channel a one-time code can be sent through (item_otp_channel).
 */
public abstract class OtpChannelBindingBase extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivOtpChannel;
    @NonNull
    public final android.widget.LinearLayout otpChannelLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView otpChannel;

    /**
     * _localFieldCount goes to ViewDataBinding; the three views are stored in declaration order.
     */
    protected OtpChannelBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivOtpChannel
        , android.widget.LinearLayout otpChannelLayout
        , androidx.appcompat.widget.AppCompatTextView otpChannel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivOtpChannel = ivOtpChannel;
        this.otpChannelLayout = otpChannelLayout;
        this.otpChannel = otpChannel;
    }
}
