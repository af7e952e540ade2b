/*
 * Binds the challenge OTP layout to twelve typed view fields and wires the PIN field to the view
 * model. The public constructor collects views by id through mapBindings into a 13-slot array. The
 * private constructor casts slots 1 to 12 into the fields before tagging the root and
 * invalidating, so every field is set before setViewModel can use pinEt.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_challenge_otp: holds the views of activity_challenge_otp that the code uses;
 * its variables are kept for the screen to read back. A code typed in full into pinEt goes to the
 * view model's onVerifyInputCompleted.
 */
public class ActivityChallengeOtpBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final com.briretia.core.view.CustomizedToolbar backTitle;
    @NonNull
    public final android.widget.TextView callMeTV;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clSendCode;
    @NonNull
    public final android.widget.LinearLayout llCommonVerifyTip;
    @NonNull
    public final android.widget.TextView mobileNumberTV;
    @NonNull
    public final com.briretia.paylater.widget.PinEntryEditText pinEt;
    @NonNull
    public final android.widget.TextView resendTV;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView tvESignVerifyTip;
    @NonNull
    public final android.widget.TextView tvResendSMS02;
    @NonNull
    public final android.widget.TextView tvSwitch;
    @NonNull
    public final android.widget.TextView verifyCodeResend;
    private Object viewModel;

    static {
        // Each id maps to the slot read back in the private constructor. Renumbering one entry
        // means changing the matching cast, or pinEt could receive a TextView and the cast would
        // fail.
        VIEW_IDS.put(R.id.backTitle, 1);
        VIEW_IDS.put(R.id.callMeTV, 2);
        VIEW_IDS.put(R.id.clSendCode, 3);
        VIEW_IDS.put(R.id.llCommonVerifyTip, 4);
        VIEW_IDS.put(R.id.mobileNumberTV, 5);
        VIEW_IDS.put(R.id.pinEt, 6);
        VIEW_IDS.put(R.id.resendTV, 7);
        VIEW_IDS.put(R.id.title, 8);
        VIEW_IDS.put(R.id.tvESignVerifyTip, 9);
        VIEW_IDS.put(R.id.tvResendSMS02, 10);
        VIEW_IDS.put(R.id.tvSwitch, 11);
        VIEW_IDS.put(R.id.verifyCodeResend, 12);
    }

    public ActivityChallengeOtpBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is slot 0 plus the twelve indexes 1 to 12 used in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, VIEW_IDS));
    }

    private ActivityChallengeOtpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.backTitle = (com.briretia.core.view.CustomizedToolbar) bindings[1];
        this.callMeTV = (android.widget.TextView) bindings[2];
        this.clSendCode = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.llCommonVerifyTip = (android.widget.LinearLayout) bindings[4];
        this.mobileNumberTV = (android.widget.TextView) bindings[5];
        this.pinEt = (com.briretia.paylater.widget.PinEntryEditText) bindings[6];
        this.resendTV = (android.widget.TextView) bindings[7];
        this.title = (android.widget.TextView) bindings[8];
        this.tvESignVerifyTip = (android.widget.TextView) bindings[9];
        this.tvResendSMS02 = (android.widget.TextView) bindings[10];
        this.tvSwitch = (android.widget.TextView) bindings[11];
        this.verifyCodeResend = (android.widget.TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    public Object getViewModel() {
        return viewModel;
    }

    public void setViewModel(Object viewModel) {
        this.viewModel = viewModel;
        // Only an OTPViewModel wires pinEt. Its getOnVerifyInputCompleted value is read once here,
        // so replacing that listener on the view model later does not reach pinEt unless
        // setViewModel runs again. Any other object, or null, is stored without touching pinEt,
        // which keeps whatever listener it already had.
        if (viewModel instanceof com.briretia.paylater.challenge.OTPViewModel) {
            pinEt.setOnPinEnteredListener(((com.briretia.paylater.challenge.OTPViewModel) viewModel).getOnVerifyInputCompleted());
        }
    }
}
