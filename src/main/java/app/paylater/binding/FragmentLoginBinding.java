/*
 * Maps the inflated fragment_login tree into seven typed view fields through an 8-slot array, with
 * each slot number taken from VIEW_IDS. The view model is a plain field that the screen sets and
 * reads back; storing it has no effect on the views.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_login: holds the views of fragment_login that the code uses; its variables
 * are kept for the screen to read back.
 */
public class FragmentLoginBinding extends PlainBinding {
    /**
     * Slot numbers 1 to 7 stored here must match the indexes read in the private constructor, or
     * fields receive the wrong views.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnNext;
    @NonNull
    public final android.widget.ImageView ivClear;
    @NonNull
    public final com.briretia.moudle.credit.ui.AACField phoneInput;
    @NonNull
    public final androidx.constraintlayout.widget.Group quickLoginGroup;
    @NonNull
    public final android.widget.FrameLayout quickLoginLayout;
    @NonNull
    public final com.briretia.paylater.widget.ContractGroupLayout termsLayout;
    @NonNull
    public final android.widget.TextView tvPhonePrefix;
    private Object viewModel;

    static {
        VIEW_IDS.put(R.id.btnNext, 1);
        VIEW_IDS.put(R.id.ivClear, 2);
        VIEW_IDS.put(R.id.phoneInput, 3);
        VIEW_IDS.put(R.id.quickLoginGroup, 4);
        VIEW_IDS.put(R.id.quickLoginLayout, 5);
        VIEW_IDS.put(R.id.termsLayout, 6);
        VIEW_IDS.put(R.id.tvPhonePrefix, 7);
    }

    public FragmentLoginBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: slot 0 plus the seven ids mapped above. No included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private FragmentLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // A cast fails at construction if a view's type in the layout changes, for example if
        // btnNext is no longer a Button.
        this.btnNext = (android.widget.Button) bindings[1];
        this.ivClear = (android.widget.ImageView) bindings[2];
        this.phoneInput = (com.briretia.moudle.credit.ui.AACField) bindings[3];
        this.quickLoginGroup = (androidx.constraintlayout.widget.Group) bindings[4];
        this.quickLoginLayout = (android.widget.FrameLayout) bindings[5];
        this.termsLayout = (com.briretia.paylater.widget.ContractGroupLayout) bindings[6];
        this.tvPhonePrefix = (android.widget.TextView) bindings[7];
        // Tags the root with this binding, after every field is assigned and before invalidating.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Returns null until setViewModel is called.
     */
    public Object getViewModel() {
        return viewModel;
    }

    /**
     * Only stores the reference; the views are not refreshed by this call.
     */
    public void setViewModel(Object viewModel) {
        this.viewModel = viewModel;
    }
}
