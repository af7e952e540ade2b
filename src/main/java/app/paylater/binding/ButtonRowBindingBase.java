/*
 * Abstract ViewDataBinding base that holds a confirm button, an image and a message text as public
 * final fields. Subclasses find these views in their layout and pass them to the protected
 * constructor, which also forwards the component, root and observed-field count to
 * ViewDataBinding.
 */
package app.paylater.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonRowBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button confirmButton;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.TextView messageText;

    protected ButtonRowBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button confirmButton
        , android.widget.ImageView iconImage
        , android.widget.TextView messageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.iconImage = iconImage;
        this.messageText = messageText;
    }
}
