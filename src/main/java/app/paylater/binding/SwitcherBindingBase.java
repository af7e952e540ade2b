/*
 * Holds the mask layout and the switch of layout_set_card_as_primary for its subclasses. The
 * subclasses find these views and pass them in along with their local field count; this class
 * binds no data itself.
 */
package app.paylater.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The switch that sets a card as primary, and the mask over it (layout_set_card_as_primary).
 */
public abstract class SwitcherBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rlSwitcherMask;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat sSetPrimary;

    protected SwitcherBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rlSwitcherMask
        , androidx.appcompat.widget.SwitchCompat sSetPrimary
    ) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.rlSwitcherMask = rlSwitcherMask;
        this.sSetPrimary = sSetPrimary;
    }
}
