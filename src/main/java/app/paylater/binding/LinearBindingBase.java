/*
 * Abstract ViewDataBinding base that holds a single LinearLayout container as a public final field
 * set by the protected constructor.
 */
package app.paylater.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout containerLayout;

    protected LinearBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout containerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
    }
}
