/*
 * Binds a four-field form screen to a PersonalInfoViewData and an ImproveInfoViewModel. Each
 * setter stores its variable, sets a dirty bit and requests a rebind. executeBindings later
 * snapshots and clears the bits, reads the validators, the click listener and the valid-state
 * LiveData from viewData and the progress steps from viewModel, and pushes only the groups whose
 * bits are set. The valid-state LiveData is observed in slot 0, so a change in its value comes
 * back through onFieldChange as a dirty bit and a rebind that refreshes the submit button's
 * enabled state.
 */
package app.paylater.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import com.briretia.core.view.ImproveInfoProgressIndicatorToolbar;
import com.briretia.moudle.credit.ui.AACField;
import com.briretia.moudle.credit.ui.viewmodel.ImproveInfoViewModel;
import com.briretia.moudle.credit.ui.viewmodel.PersonalInfoViewData;
import com.briretia.paylater.R;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class ImproveInfoBinding extends AbstractImproveInfoBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  // views without binding expressions, mapped to their index in the bindings array
  static {
    sViewsWithIds.put(R.id.container, 7);
    sViewsWithIds.put(R.id.ll_buttom_tip, 8);
  }

  /**
   * The root view from bindings[0], held here because the base class has no field for it.
   */
  private final ConstraintLayout rootLayout;

  /**
   * Cached across rebinds, so each new viewData reuses one listener object instead of allocating
   * another.
   */
  private ImproveInfoClickListener clickListener;

  /**
   * Bits: 0x1 means the valid-state LiveData changed, 0x2 viewData was set, 0x4 viewModel was set,
   * and 0x8 is a full invalidation. The value starts with all bits set and is replaced by 8 in the
   * constructor.
   */
  private long mDirtyFlags = -1L;

  public ImproveInfoBinding(DataBindingComponent bindingComponent, View root) {
    // 9 slots: 0 for the root, 1 to 6 for the views that carry expressions, and 7 and 8 for the
    // views in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ImproveInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1,
        (LinearLayout) bindings[7],
        (AACField) bindings[4],
        (AACField) bindings[5],
        (ImproveInfoProgressIndicatorToolbar) bindings[1],
        (LinearLayout) bindings[8],
        (AACField) bindings[2],
        (AppCompatTextView) bindings[6],
        (AACField) bindings[3]);
    this.fieldOne.setTag(null);
    this.fieldTwo.setTag(null);
    this.progressToolbar.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.fieldThree.setTag(null);
    this.submitButton.setTag(null);
    this.fieldFour.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void setViewData(PersonalInfoViewData viewData) {
    this.viewData = viewData;
    synchronized(this) {
      // Bit 0x2 falls inside masks 0xa and 0xb, so the next pass re-reads every validator, the
      // click listener and the enabled state.
      mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  public void setViewModel(ImproveInfoViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Bit 0x4 falls only inside mask 0xc, so only the toolbar's progress steps are refreshed.
      mDirtyFlags |= 0x4L;
    }
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear happen under the lock, so a setter that runs during the pass marks a
      // new rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PersonalInfoViewData viewData = this.viewData;
    ImproveInfoViewModel viewModel = this.viewModel;
    boolean validStateP = false;
    Function1 fieldFourValidRule;
    ImproveInfoClickListener viewDataOnConfirmClickListener;
    Function1 fieldThreeValidRule;
    Function1 fieldThreeValidRuleOnFocusChanged;
    Function1 fieldOneValidRuleOnFocusChanged;
    Function1 fieldOneValidRule;
    Function1 fieldTwoValidRuleOnFocusChanged;
    Function1 fieldTwoValidRule;
    Function1 fieldFourValidRuleOnFocusChanged;

    // 0xb covers a LiveData change, a viewData change or a full invalidation. For example, a
    // LiveData-only change (0x1) enters here but skips the 0xa branch; the locals are nulled but
    // never applied, because the 0xa block below is skipped as well.
    if ((dirtyFlags & 0xb) != 0) {
      if ((dirtyFlags & 0xa) != 0 && viewData != null) {
        fieldFourValidRule = viewData.getEmailHandler();
        ImproveInfoClickListener listener = clickListener;
        if (listener == null) {
          listener = new ImproveInfoClickListener();
          clickListener = listener;
        }
        // Points the shared listener at the current viewData, so clicks go to its sendEvent.
        viewDataOnConfirmClickListener = listener.setValueViewData(viewData);
        fieldThreeValidRule = viewData.getDateHandler();
        fieldThreeValidRuleOnFocusChanged = viewData.getDateValueHandler();
        fieldOneValidRuleOnFocusChanged = viewData.getNameValidator();
        fieldOneValidRule = viewData.getNameChangeHandler();
        fieldTwoValidRuleOnFocusChanged = viewData.getIdentityHandler();
        fieldTwoValidRule = viewData.getIdentityFormHandler();
        fieldFourValidRuleOnFocusChanged = viewData.getEmailFormatHandler();
      } else {
        fieldFourValidRule = null;
        viewDataOnConfirmClickListener = null;
        fieldThreeValidRule = null;
        fieldThreeValidRuleOnFocusChanged = null;
        fieldOneValidRuleOnFocusChanged = null;
        fieldOneValidRule = null;
        fieldTwoValidRuleOnFocusChanged = null;
        fieldTwoValidRule = null;
        fieldFourValidRuleOnFocusChanged = null;
      }

      LiveData validStateP1;
      if (viewData != null) {
        validStateP1 = viewData.getValidState();
      } else {
        validStateP1 = null;
      }
      // observe the live data so a change of its value rebinds the view
      updateLiveDataRegistration(0, validStateP1);
      // safeUnbox maps a null Boolean to false, so the button stays disabled when there is no
      // viewData or no value yet.
      validStateP = ViewDataBinding.safeUnbox(validStateP1 != null ? (Boolean) validStateP1.getValue() : null);
    } else {
      fieldOneValidRuleOnFocusChanged = null;
      fieldOneValidRule = null;
      fieldFourValidRule = null;
      viewDataOnConfirmClickListener = null;
      fieldThreeValidRule = null;
      fieldThreeValidRuleOnFocusChanged = null;
      fieldTwoValidRuleOnFocusChanged = null;
      fieldTwoValidRule = null;
      fieldFourValidRuleOnFocusChanged = null;
    }
    // Read only when 0x4 or 0x8 is set. Otherwise it is null, which is never applied because the
    // 0xc block below is skipped too.
    List viewModelProgressSteps = (dirtyFlags & 0xc) != 0 && viewModel != null ? viewModel.getProgressSteps() : null;
    if (((dirtyFlags & 0xa) != 0)) {
      // Each field gets one handler as its valid rule and another as its focus-change rule; for
      // example, fieldOne gets getNameChangeHandler and getNameValidator.
      this.fieldOne.setValidRule(fieldOneValidRule);
      this.fieldOne.setValidRuleOnFocusChanged(fieldOneValidRuleOnFocusChanged);
      this.fieldTwo.setValidRule(fieldTwoValidRule);
      this.fieldTwo.setValidRuleOnFocusChanged(fieldTwoValidRuleOnFocusChanged);
      this.fieldThree.setValidRule(fieldThreeValidRule);
      this.fieldThree.setValidRuleOnFocusChanged(fieldThreeValidRuleOnFocusChanged);
      this.submitButton.setOnClickListener(viewDataOnConfirmClickListener);
      this.fieldFour.setValidRule(fieldFourValidRule);
      this.fieldFour.setValidRuleOnFocusChanged(fieldFourValidRuleOnFocusChanged);
    }
    if (((dirtyFlags & 0xc) != 0)) {
      this.progressToolbar.setData(viewModelProgressSteps);
    }
    if (((dirtyFlags & 0xb) != 0)) {
      this.submitButton.setEnabled(validStateP);
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 is part of every mask (0xa, 0xb and 0xc), so a single pass refreshes all views.
        mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeViewData((MutableLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewData(MutableLiveData validStateP, int fieldId) {
    // fieldId 0 means the whole LiveData value changed. Only then is bit 0x1 set and true
    // returned, so the binding schedules a rebind.
    if (fieldId == 0) {
      synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
      return true;
    }
    return false;
  }

  public static class ImproveInfoClickListener implements android.view.View.OnClickListener {
    private PersonalInfoViewData value;
    public ImproveInfoClickListener setValueViewData(PersonalInfoViewData value) {
      this.value = value;
      // A null value gives a null listener, and setOnClickListener(null) then removes the button's
      // click handler instead of attaching one with no target.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      this.value.sendEvent(view);
    }
  }
}
