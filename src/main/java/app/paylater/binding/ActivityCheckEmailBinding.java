/*
 * Binds the check-email layout to six typed view fields: a next button, the email input, a toolbar
 * and three text views. mapBindings fills a 7-slot array by id, and the private constructor casts
 * slots 1 to 6 into the fields before tagging the root and invalidating.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_check_email: holds the views of activity_check_email that the code uses.
 */
public class ActivityCheckEmailBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnEmailCheckNext;
    @NonNull
    public final android.widget.EditText etEmailCheckEmail;
    @NonNull
    public final com.briretia.core.view.CustomizedToolbar toolbar;
    @NonNull
    public final android.widget.TextView tvEmailCheckEmail;
    @NonNull
    public final android.widget.TextView tvEmailCheckError;
    @NonNull
    public final android.widget.TextView tvEmailCheckForget;

    static {
        // Slot numbers pair each id with the cast below; etEmailCheckEmail at slot 2 must stay an
        // EditText or the cast fails.
        VIEW_IDS.put(R.id.btnEmailCheckNext, 1);
        VIEW_IDS.put(R.id.etEmailCheckEmail, 2);
        VIEW_IDS.put(R.id.toolbar, 3);
        VIEW_IDS.put(R.id.tvEmailCheckEmail, 4);
        VIEW_IDS.put(R.id.tvEmailCheckError, 5);
        VIEW_IDS.put(R.id.tvEmailCheckForget, 6);
    }

    public ActivityCheckEmailBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is slot 0 plus the six mapped indexes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private ActivityCheckEmailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnEmailCheckNext = (android.widget.Button) bindings[1];
        this.etEmailCheckEmail = (android.widget.EditText) bindings[2];
        // toolbar is cast to CustomizedToolbar, so the view under R.id.toolbar must be that class.
        this.toolbar = (com.briretia.core.view.CustomizedToolbar) bindings[3];
        this.tvEmailCheckEmail = (android.widget.TextView) bindings[4];
        this.tvEmailCheckError = (android.widget.TextView) bindings[5];
        this.tvEmailCheckForget = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
}
