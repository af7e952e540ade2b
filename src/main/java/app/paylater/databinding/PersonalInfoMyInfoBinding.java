/*
 * Binds a personal-info screen to a PersonalInfoViewData. The constructor maps the root plus 44
 * views into a 45-slot array and passes those 44 positionally to AbstractPersonalInfoBinding; only
 * three of them (two AACField inputs and the submit text view) carry expressions. setViewData
 * marks a dirty bit and requests a rebind. executeBindings then snapshots the bits, sets the two
 * fields' valid rules and the submit click listener from viewData, and enables the button from the
 * contact-valid LiveData. That LiveData is observed in slot 0, so its changes return through
 * onFieldChange as another rebind.
 */
package app.paylater.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.briretia.core.view.CustomizedToolbar;
import com.briretia.moudle.credit.ui.AACField;
import com.briretia.moudle.credit.ui.viewmodel.PersonalInfoViewData;
import com.briretia.paylater.R;
import com.google.android.material.internal.BaselineLayout;

import kotlin.jvm.functions.Function1;

public class PersonalInfoMyInfoBinding extends AbstractPersonalInfoBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  // views without binding expressions, mapped to their index in the bindings array
  static {
    // Indices 4 to 44 follow the expression slots 1 to 3, so the highest index is 44 and the array
    // needs 45 entries.
    sViewsWithIds.put(R.id.toolbar_container, 4);
    sViewsWithIds.put(R.id.scv_content, 5);
    sViewsWithIds.put(R.id.info_container, 6);
    sViewsWithIds.put(R.id.personal_info_title, 7);
    sViewsWithIds.put(R.id.personal_info_table, 8);
    sViewsWithIds.put(R.id.group_employment_sector, 9);
    sViewsWithIds.put(R.id.employment_sector_title, 10);
    sViewsWithIds.put(R.id.employment_sector, 11);
    sViewsWithIds.put(R.id.group_address_title, 12);
    sViewsWithIds.put(R.id.registered_address_title, 13);
    sViewsWithIds.put(R.id.registered_address, 14);
    sViewsWithIds.put(R.id.atv_registered_address_tips, 15);
    sViewsWithIds.put(R.id.group_table_myinfo_notice_of_assessment, 16);
    sViewsWithIds.put(R.id.atv_table_myinfo_notice_of_assessment_title, 17);
    sViewsWithIds.put(R.id.col_table_myinfo_notice_of_assessment_title, 18);
    sViewsWithIds.put(R.id.baseline_column1, 19);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_year, 20);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_type, 21);
    sViewsWithIds.put(R.id.view_line2, 22);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_amount, 23);
    sViewsWithIds.put(R.id.view_line3, 24);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_income_breakdown, 25);
    sViewsWithIds.put(R.id.view_line4, 26);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_income_breakdown_trade, 27);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_income_breakdown_rent, 28);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_income_breakdown_interest, 29);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_year_value1, 30);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_type_value1, 31);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_amount_value1, 32);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_income_breakdown_trade_value1, 33);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_income_breakdown_rent_value1, 34);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_income_breakdown_interest_value1, 35);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_year_value2, 36);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_type_value2, 37);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_amount_value2, 38);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_income_breakdown_trade_value2, 39);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_income_breakdown_rent_value2, 40);
    sViewsWithIds.put(R.id.atv_myinfo_notice_of_assessment_income_breakdown_interest_value2, 41);
    sViewsWithIds.put(R.id.group_table_myinfo_cpf, 42);
    sViewsWithIds.put(R.id.atv_myinfo_cpf_title, 43);
    sViewsWithIds.put(R.id.rcy_my_info_cpf, 44);
  }

  /**
   * The root ConstraintLayout from bindings[0], kept here beside the base class's views.
   */
  private final ConstraintLayout rootLayout;

  /**
   * Reused across rebinds and pointed at each new viewData.
   */
  private PersonalInfoClickListener clickListener;

  /**
   * Bits: 0x1 means the contact-valid LiveData changed, 0x2 viewData was set, and 0x4 is a full
   * invalidation. The initial all-set value is overwritten with 4 by the constructor's
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public PersonalInfoMyInfoBinding(DataBindingComponent bindingComponent, View root) {
    // 45 covers root slot 0, expression slots 1 to 3 and the 41 ids listed above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
  }

  private PersonalInfoMyInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order follows the base constructor, not the array. For example, bindings[43]
    // (atv_myinfo_cpf_title) goes first as cpfTitle, and bindings[1] fills personalInfoField. The
    // 1 reserves one observer slot for the LiveData.
    super(bindingComponent, root, 1,
        (AppCompatTextView) bindings[43],
        (AppCompatTextView) bindings[23],
        (AppCompatTextView) bindings[32],
        (AppCompatTextView) bindings[38],
        (AppCompatTextView) bindings[25],
        (AppCompatTextView) bindings[29],
        (AppCompatTextView) bindings[35],
        (AppCompatTextView) bindings[41],
        (AppCompatTextView) bindings[28],
        (AppCompatTextView) bindings[34],
        (AppCompatTextView) bindings[40],
        (AppCompatTextView) bindings[27],
        (AppCompatTextView) bindings[33],
        (AppCompatTextView) bindings[39],
        (AppCompatTextView) bindings[21],
        (AppCompatTextView) bindings[31],
        (AppCompatTextView) bindings[37],
        (AppCompatTextView) bindings[20],
        (AppCompatTextView) bindings[30],
        (AppCompatTextView) bindings[36],
        (AppCompatTextView) bindings[15],
        (AppCompatTextView) bindings[17],
        (BaselineLayout) bindings[19],
        (ConstraintLayout) bindings[18],
        (AppCompatTextView) bindings[3],
        (AACField) bindings[2],
        (AppCompatTextView) bindings[11],
        (AppCompatTextView) bindings[10],
        (Group) bindings[12],
        (Group) bindings[9],
        (Group) bindings[42],
        (Group) bindings[16],
        (ConstraintLayout) bindings[6],
        (AACField) bindings[1],
        (RecyclerView) bindings[8],
        (AppCompatTextView) bindings[7],
        (RecyclerView) bindings[44],
        (AppCompatTextView) bindings[14],
        (AppCompatTextView) bindings[13],
        (ScrollView) bindings[5],
        (CustomizedToolbar) bindings[4],
        (View) bindings[22],
        (View) bindings[24],
        (View) bindings[26]);
    // The three expression views and the root are the ones mapping located by tag, and their tags
    // are cleared once they are found.
    this.submitButton.setTag(null);
    this.registeredAddressField.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.personalInfoField.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void setViewData(PersonalInfoViewData viewData) {
    this.viewData = viewData;
    synchronized(this) {
      // Bit 0x2 falls inside both masks 6 and 7, so the next pass refreshes the rules, the
      // listener and the enabled state.
      mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PersonalInfoViewData viewData = this.viewData;
    boolean contactValid = false;
    PersonalInfoClickListener viewDataOnConfirmClickPersonalInfoClickListener = null;
    Function1 nameFieldValidRule;
    Function1 phoneFieldValidRule;

    // Mask 7 covers every bit. For example, a LiveData-only change (0x1) enters here to re-read
    // the value but fails mask 6, so the rules and listener are left as they are.
    if ((dirtyFlags & 7) != 0) {
      if ((dirtyFlags & 6) != 0 && viewData != null) {
        // The result of getEmailChangeHandler ends up on personalInfoField, and that of
        // getPhoneChangeHandler on registeredAddressField.
        nameFieldValidRule = viewData.getEmailChangeHandler();
        phoneFieldValidRule = viewData.getPhoneChangeHandler();
        PersonalInfoClickListener listener = clickListener;
        if (listener == null) {
          listener = new PersonalInfoClickListener();
          clickListener = listener;
        }
        // viewData is non-null inside this branch, so setValueViewData returns the listener
        // itself.
        viewDataOnConfirmClickPersonalInfoClickListener = listener.setValueViewData(viewData);
      } else {
        nameFieldValidRule = null;
        phoneFieldValidRule = null;
        viewDataOnConfirmClickPersonalInfoClickListener = null;
      }

      LiveData contactValidP;
      if (viewData != null) {
        contactValidP = viewData.getContactValid();
      } else {
        contactValidP = null;
      }
      // observe the live data so a change of its value rebinds the view
      updateLiveDataRegistration(0, contactValidP);
      // A null LiveData or a null value unboxes to false, which disables the button.
      contactValid = ViewDataBinding.safeUnbox(contactValidP != null ? (Boolean) contactValidP.getValue() : null);
    } else {
      // Only the rule locals need nulling here, because the listener local was already initialised
      // to null.
      nameFieldValidRule = null;
      phoneFieldValidRule = null;
    }
    if ((dirtyFlags & 7) != 0) {
      this.submitButton.setEnabled(contactValid);
    }
    // When viewData is null, the rules and listener are null, and setOnClickListener(null) removes
    // any earlier click handler.
    if ((dirtyFlags & 6) != 0) {
      this.submitButton.setOnClickListener(viewDataOnConfirmClickPersonalInfoClickListener);
      this.registeredAddressField.setValidRule(phoneFieldValidRule);
      this.personalInfoField.setValidRule(nameFieldValidRule);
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
        // 4 is the full-invalidation bit and falls inside both masks, so one pass rebinds
        // everything.
        mDirtyFlags = 4L;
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
  private boolean onChangeViewData(MutableLiveData contactValidP, int fieldId) {
    // Only a whole-value change (fieldId 0) marks bit 0x1; returning true makes the base class
    // schedule the rebind.
    if (fieldId == 0) {
      synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
      return true;
    }
    return false;
  }

  public static class PersonalInfoClickListener implements android.view.View.OnClickListener {
    private PersonalInfoViewData value;
    public PersonalInfoClickListener setValueViewData(PersonalInfoViewData value) {
      this.value = value;
      // Returning null for a null value lets the binding remove the button's listener rather than
      // attach one with no target.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      // Reached only after setValueViewData has returned this, which means value is non-null.
      this.value.onConfirmClick(view);
    }
  }
}
