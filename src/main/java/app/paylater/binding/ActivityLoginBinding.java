/*
 * Wraps an inflated sign-in screen whose twenty-one views are handed to ContractFormBindingBase
 * rather than kept here, with VIEW_IDS assigning them slots 1 to 21 in the order the base
 * constructor's arguments take them. Rebinding does nothing visible: invalidation only schedules a
 * pass, no fields are observed, and executeBindings writes nothing. The view model set here is
 * therefore held for the screen to read back and is never pushed into the views.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_login: the contract form's views (the sign-in screen reads them through
 * {@link ContractFormBindingBase}); its variables are kept for the screen to read back.
 */
public class ActivityLoginBinding extends ContractFormBindingBase {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private Object viewModel;

    static {
        VIEW_IDS.put(R.id.containerLayout, 1);
        VIEW_IDS.put(R.id.groupLayout, 2);
        VIEW_IDS.put(R.id.hintEditText, 3);
        VIEW_IDS.put(R.id.firstImage, 4);
        VIEW_IDS.put(R.id.secondImage, 5);
        VIEW_IDS.put(R.id.thirdImage, 6);
        VIEW_IDS.put(R.id.fourthImage, 7);
        VIEW_IDS.put(R.id.fifthImage, 8);
        VIEW_IDS.put(R.id.adaptiveTextGroup, 9);
        VIEW_IDS.put(R.id.hintEditTextLayout, 10);
        VIEW_IDS.put(R.id.frameContainer, 11);
        VIEW_IDS.put(R.id.submitButton, 12);
        VIEW_IDS.put(R.id.animationView, 13);
        VIEW_IDS.put(R.id.scrollView, 14);
        VIEW_IDS.put(R.id.configurationWidget, 15);
        VIEW_IDS.put(R.id.titleText, 16);
        VIEW_IDS.put(R.id.subtitleText, 17);
        VIEW_IDS.put(R.id.labelText, 18);
        VIEW_IDS.put(R.id.valueText, 19);
        VIEW_IDS.put(R.id.hintText, 20);
        VIEW_IDS.put(R.id.footerText, 21);
    }

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        // Twenty-two slots: the root plus the twenty-one mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, null, VIEW_IDS));
    }

    private ActivityLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base constructor takes at that position, so any change
        // to VIEW_IDS numbering and to these casts must be made together.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[2]
            , (com.briretia.paylater.widget.AnimatedHintEditText) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (com.briretia.paylater.widget.AdaptiveTextViewGroup) bindings[9]
            , (com.briretia.paylater.widget.AnimatedHintEditTextLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.Button) bindings[12]
            , (com.airbnb.lottie.LottieAnimationView) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[14]
            , (com.briretia.paylater.moudle.contract.component.ContractConfigurationWidget) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Schedules a rebind pass instead of tracking dirty flags; because executeBindings is
        // empty, the pass changes nothing, and the constructor's own call also reaches this
        // override.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With false here, the library's executePendingBindings returns before it reaches
        // executeBindings.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    public Object getViewModel() {
        return viewModel;
    }

    public void setViewModel(Object viewModel) {
        // Only stores the reference; nothing requests a rebind and no view reads it.
        this.viewModel = viewModel;
    }
}
