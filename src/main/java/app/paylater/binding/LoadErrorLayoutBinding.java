package app.paylater.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The retry button of the load error layout (item_load_error), included by the payment code
 * screen.
 */
public abstract class LoadErrorLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnTryAgain;

    protected LoadErrorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnTryAgain
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnTryAgain = btnTryAgain;
    }
}
