/*
 * Abstract ViewDataBinding base for a dialog with a primary button, a close image button, left and
 * right icons and a message text. All five are public final fields set once in the protected
 * constructor for subclasses and callers to read.
 */
package app.paylater.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogActionBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button primaryButton;
    @NonNull
    public final android.widget.ImageButton closeButton;
    @NonNull
    public final android.widget.ImageView leftIcon;
    @NonNull
    public final android.widget.ImageView rightIcon;
    @NonNull
    public final android.widget.TextView messageText;

    protected DialogActionBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button primaryButton
        , android.widget.ImageButton closeButton
        , android.widget.ImageView leftIcon
        , android.widget.ImageView rightIcon
        , android.widget.TextView messageText
    ) {
        // ViewDataBinding is initialised with the component, root and observed-field count before
        // the five views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.closeButton = closeButton;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.messageText = messageText;
    }
}
