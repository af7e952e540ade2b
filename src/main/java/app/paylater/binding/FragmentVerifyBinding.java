/*
 * Gives typed access to eight views of fragment_verify and stores one untyped view model. The
 * public constructor maps the tree into nine slots, and the private one casts slots 1 to 8 into
 * the fields, tags the root and invalidates. getViewModel and setViewModel only hold a reference.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_verify: holds the views of fragment_verify that the code uses; its variables
 * are kept for the screen to read back.
 */
public class FragmentVerifyBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clSendCode;
    @NonNull
    public final android.widget.ImageView imgVerifyBack;
    @NonNull
    public final android.widget.TextView textVerifyBack;
    @NonNull
    public final android.widget.TextView tvCallMe;
    @NonNull
    public final android.widget.TextView tvResendSmsOtp;
    @NonNull
    public final android.widget.TextView tvTop;
    @NonNull
    public final android.widget.TextView verifyCodeInputLayout;
    @NonNull
    public final android.widget.TextView verifyCodeResend;
    /**
     * Nothing in the binding reads this field except getViewModel, so assigning it changes nothing
     * on screen.
     */
    private Object viewModel;

    static {
        VIEW_IDS.put(R.id.clSendCode, 1);
        VIEW_IDS.put(R.id.imgVerifyBack, 2);
        VIEW_IDS.put(R.id.textVerifyBack, 3);
        VIEW_IDS.put(R.id.tvCallMe, 4);
        VIEW_IDS.put(R.id.tvResendSmsOtp, 5);
        VIEW_IDS.put(R.id.tvTop, 6);
        VIEW_IDS.put(R.id.verifyCodeInputLayout, 7);
        VIEW_IDS.put(R.id.verifyCodeResend, 8);
    }

    public FragmentVerifyBinding(DataBindingComponent bindingComponent, View root) {
        // Size 9 is slot 0 for the root plus the eight id slots, 1 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, VIEW_IDS));
    }

    private FragmentVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.clSendCode = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.imgVerifyBack = (android.widget.ImageView) bindings[2];
        this.textVerifyBack = (android.widget.TextView) bindings[3];
        this.tvCallMe = (android.widget.TextView) bindings[4];
        this.tvResendSmsOtp = (android.widget.TextView) bindings[5];
        this.tvTop = (android.widget.TextView) bindings[6];
        // verifyCodeInputLayout is typed as a TextView here, so the view under that id must be a
        // TextView or a subclass, or the cast throws.
        this.verifyCodeInputLayout = (android.widget.TextView) bindings[7];
        this.verifyCodeResend = (android.widget.TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    public Object getViewModel() {
        return viewModel;
    }

    public void setViewModel(Object viewModel) {
        // Stores the reference without invalidating or requesting a rebind, so no bound view
        // updates as a result.
        this.viewModel = viewModel;
    }
}
