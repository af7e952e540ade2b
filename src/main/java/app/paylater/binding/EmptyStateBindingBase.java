/*
 * Abstract base that holds the image and text views of the empty-state layout; a subclass looks
 * them up and passes them in, together with its own local field count.
 */
package app.paylater.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Picture and text of an empty list (layout_empty_sku).
 */
public abstract class EmptyStateBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView tvEmpty;

    protected EmptyStateBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView
        , android.widget.TextView tvEmpty
    ) {
        // The field count goes to ViewDataBinding unchanged before the views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.tvEmpty = tvEmpty;
    }
}
