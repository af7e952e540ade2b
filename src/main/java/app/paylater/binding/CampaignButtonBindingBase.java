/*
 * Abstract holder for the four views of the campaign button layout: a FrameLayout container, a
 * static image, a Lottie animation and a RelativeLayout around them. A subclass finds the views
 * and passes them in, so this class does no lookup of its own.
 */
package app.paylater.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the campaign button layout: the container, the image or animation that shows the
 * campaign, and the layout around them.
 */
public abstract class CampaignButtonBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.ImageView ivCampaignButton;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lavCampaignButton;
    @NonNull
    public final android.widget.RelativeLayout rlCampaignContainer;

    /**
     * _localFieldCount is passed straight to ViewDataBinding, which sizes its table of observed
     * fields with it. The four views are stored exactly as passed.
     */
    protected CampaignButtonBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout container
        , android.widget.ImageView ivCampaignButton
        , com.airbnb.lottie.LottieAnimationView lavCampaignButton
        , android.widget.RelativeLayout rlCampaignContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.ivCampaignButton = ivCampaignButton;
        this.lavCampaignButton = lavCampaignButton;
        this.rlCampaignContainer = rlCampaignContainer;
    }
}
