/*
 * Gives typed access to the two FrameLayouts of fragment_payment_method_selector_dialog, either by
 * inflating the layout through inflate or by wrapping a tree inflated elsewhere.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_payment_method_selector_dialog: holds the views of
 * fragment_payment_method_selector_dialog that the code uses.
 */
public class FragmentPaymentMethodSelectorDialogBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.FrameLayout methodsContainer;

    static {
        VIEW_IDS.put(R.id.container, 1);
        VIEW_IDS.put(R.id.methodsContainer, 2);
    }

    public FragmentPaymentMethodSelectorDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Size 3 leaves slot 0 for the root and slots 1 and 2 for the ids put in VIEW_IDS, so the
        // array reads [root, container, methodsContainer].
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private FragmentPaymentMethodSelectorDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // If the view under this id is of another type, the cast throws ClassCastException.
        this.container = (android.widget.FrameLayout) bindings[1];
        this.methodsContainer = (android.widget.FrameLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentPaymentMethodSelectorDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent may be null; when attachToParent is false, the root takes its layout params from
        // parent but is not added to it.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_payment_method_selector_dialog, parent, attachToParent);
    }
}
