/*
 * Wraps an inflated email-editing screen, giving typed access to its submit button, email field,
 * toolbar and error text. The public constructor maps those four ids to slots 1 to 4 in one walk
 * of the view tree; the private constructor casts the slots into the final fields, tags the root
 * with this binding and calls invalidateAll.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_edit_email: holds the views of activity_edit_email that the code uses.
 */
public class ActivityEditEmailBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnEmailEditSubmit;
    @NonNull
    public final android.widget.EditText etEmailEditEmail;
    @NonNull
    public final com.briretia.core.view.CustomizedToolbar toolbar;
    @NonNull
    public final android.widget.TextView tvEmailEditError;

    static {
        VIEW_IDS.put(R.id.btnEmailEditSubmit, 1);
        VIEW_IDS.put(R.id.etEmailEditEmail, 2);
        VIEW_IDS.put(R.id.toolbar, 3);
        VIEW_IDS.put(R.id.tvEmailEditError, 4);
    }

    public ActivityEditEmailBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0 and the four mapped views after it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private ActivityEditEmailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnEmailEditSubmit = (android.widget.Button) bindings[1];
        // Cast to EditText, so the layout's view with this id must be an EditText or a subclass of
        // it.
        this.etEmailEditEmail = (android.widget.EditText) bindings[2];
        this.toolbar = (com.briretia.core.view.CustomizedToolbar) bindings[3];
        this.tvEmailEditError = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
}
