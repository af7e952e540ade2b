/*
 * Abstract ViewDataBinding base that holds a single FrameLayout container as a public final field
 * set by the protected constructor.
 */
package app.paylater.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout containerFrame;

    protected FrameBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout containerFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerFrame = containerFrame;
    }
}
