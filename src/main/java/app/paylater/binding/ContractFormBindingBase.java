/*
 * Abstract ViewDataBinding base for a contract form layout. It holds twenty views as public final
 * fields: layouts, a group, an edit text with its hint layout, five images, a submit button, an
 * animation view, a scroll view, a configuration widget and five texts. A subclass resolves the
 * views from its layout and passes them to the protected constructor, which stores each one by
 * position.
 */
package app.paylater.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContractFormBindingBase extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;
    /**
     * A ConstraintLayout Group: setting its visibility changes the visibility of every view it
     * references, so those views are shown or hidden together.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group groupLayout;
    @NonNull
    public final com.briretia.paylater.widget.AnimatedHintEditText hintEditText;
    @NonNull
    public final android.widget.ImageView firstImage;
    @NonNull
    public final android.widget.ImageView secondImage;
    @NonNull
    public final android.widget.ImageView thirdImage;
    @NonNull
    public final android.widget.ImageView fourthImage;
    @NonNull
    public final android.widget.ImageView fifthImage;
    @NonNull
    public final com.briretia.paylater.widget.AdaptiveTextViewGroup adaptiveTextGroup;
    @NonNull
    public final com.briretia.paylater.widget.AnimatedHintEditTextLayout hintEditTextLayout;
    @NonNull
    public final android.widget.FrameLayout frameContainer;
    @NonNull
    public final android.widget.Button submitButton;
    /**
     * Lottie view that plays an animation; it is held here like any other view.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationView;
    /**
     * NestedScrollView lets its content scroll even when it sits inside another scrolling parent.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final com.briretia.paylater.moudle.contract.component.ContractConfigurationWidget configurationWidget;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.TextView valueText;
    @NonNull
    public final android.widget.TextView hintText;
    @NonNull
    public final android.widget.TextView footerText;

    /**
     * Arguments are assigned by position. Five ImageView and five TextView parameters share a
     * type, so swapping two of them in a call still compiles but attaches the wrong view to each
     * field.
     */
    protected ContractFormBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout containerLayout
        , androidx.constraintlayout.widget.Group groupLayout
        , com.briretia.paylater.widget.AnimatedHintEditText hintEditText
        , android.widget.ImageView firstImage
        , android.widget.ImageView secondImage
        , android.widget.ImageView thirdImage
        , android.widget.ImageView fourthImage
        , android.widget.ImageView fifthImage
        , com.briretia.paylater.widget.AdaptiveTextViewGroup adaptiveTextGroup
        , com.briretia.paylater.widget.AnimatedHintEditTextLayout hintEditTextLayout
        , android.widget.FrameLayout frameContainer
        , android.widget.Button submitButton
        , com.airbnb.lottie.LottieAnimationView animationView
        , androidx.core.widget.NestedScrollView scrollView
        , com.briretia.paylater.moudle.contract.component.ContractConfigurationWidget configurationWidget
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.widget.TextView labelText
        , android.widget.TextView valueText
        , android.widget.TextView hintText
        , android.widget.TextView footerText
    ) {
        // The super call must come first; it stores the component, the root and the number of
        // observed fields before the view fields are set.
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.groupLayout = groupLayout;
        this.hintEditText = hintEditText;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.adaptiveTextGroup = adaptiveTextGroup;
        this.hintEditTextLayout = hintEditTextLayout;
        this.frameContainer = frameContainer;
        this.submitButton = submitButton;
        this.animationView = animationView;
        this.scrollView = scrollView;
        this.configurationWidget = configurationWidget;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.footerText = footerText;
    }
}
