/*
 * Exposes two child views, keyboardLayout and tvAutofill, of an inflated tree. Ids map to slots in
 * a static table, the public constructor gathers the views, and the private constructor casts them
 * into final fields before tagging and invalidating.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_keyboard_frame: holds the views of layout_keyboard_frame that the code uses.
 */
public class LayoutKeyboardFrameBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final com.briretia.paylater.widget.webview.ui.view.AutofillFrameLayout keyboardLayout;
    @NonNull
    public final android.widget.TextView tvAutofill;

    static {
        VIEW_IDS.put(R.id.keyboardLayout, 1);
        VIEW_IDS.put(R.id.tvAutofill, 2);
    }

    public LayoutKeyboardFrameBinding(DataBindingComponent bindingComponent, View root) {
        // A count of 3 gives slots 0 to 2, enough for the highest index, 2, in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private LayoutKeyboardFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Both fields are final, so they must be set here, before setRootTag and invalidateAll
        // run.
        this.keyboardLayout = (com.briretia.paylater.widget.webview.ui.view.AutofillFrameLayout) bindings[1];
        this.tvAutofill = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
}
