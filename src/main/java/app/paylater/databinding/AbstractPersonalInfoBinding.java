/*
 * Holds the views of a personal-info screen: a scrolling container with a toolbar, two AACField
 * inputs, a submit text view, a personal-info table and a CPF list. It also holds a notice table
 * made of label text views, each followed by two value views (suffixes 1 and 2), separated by
 * divider views and grouped by Group fields. Every view field is final and is assigned once in the
 * constructor, in the positional order that PersonalInfoMyInfoBinding passes from its mapped
 * bindings array. The one mutable member, viewData, is written by the subclass setter and read
 * while bindings execute.
 */
package app.paylater.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briretia.core.view.CustomizedToolbar;
import com.briretia.moudle.credit.ui.AACField;
import com.briretia.moudle.credit.ui.viewmodel.PersonalInfoViewData;
import com.google.android.material.internal.BaselineLayout;

public abstract class AbstractPersonalInfoBinding extends ViewDataBinding {

  /**
   * The subclass fills this from bindings[43], the view with id atv_myinfo_cpf_title.
   */
  public final AppCompatTextView cpfTitle;

  public final AppCompatTextView noticeAmountLabel;

  public final AppCompatTextView noticeAmountValue1;

  public final AppCompatTextView noticeAmountValue2;

  public final AppCompatTextView noticeIncomeBreakdown;

  public final AppCompatTextView noticeIncomeInterest;

  public final AppCompatTextView noticeIncomeInterestValue1;

  public final AppCompatTextView noticeIncomeInterestValue2;

  public final AppCompatTextView noticeIncomeRent;

  public final AppCompatTextView noticeIncomeRentValue1;

  public final AppCompatTextView noticeIncomeRentValue2;

  public final AppCompatTextView noticeIncomeTrade;

  public final AppCompatTextView noticeIncomeTradeValue1;

  public final AppCompatTextView noticeIncomeTradeValue2;

  public final AppCompatTextView noticeType;

  public final AppCompatTextView noticeTypeValue1;

  public final AppCompatTextView noticeTypeValue2;

  public final AppCompatTextView noticeYear;

  public final AppCompatTextView noticeYearValue1;

  public final AppCompatTextView noticeYearValue2;

  public final AppCompatTextView registeredAddressTips;

  public final AppCompatTextView noticeTableTitle;

  /**
   * A Material BaselineLayout, taken from bindings[19] (id baseline_column1).
   */
  public final BaselineLayout baselineColumn1;

  public final ConstraintLayout noticeTableTitleColumn;

  /**
   * A text view used as the button: PersonalInfoMyInfoBinding enables it from the contact-valid
   * LiveData and attaches its click listener.
   */
  public final AppCompatTextView submitButton;

  /**
   * Receives viewData.getPhoneChangeHandler() as its valid rule when viewData is bound, or null
   * otherwise; it is mapped from bindings[2].
   */
  public final AACField registeredAddressField;

  public final AppCompatTextView employmentSector;

  public final AppCompatTextView employmentSectorTitle;

  /**
   * A ConstraintLayout Group, so setting its visibility sets that of every view it references, and
   * one call shows or hides a whole block. It is filled from bindings[12] (group_address_title).
   */
  public final Group addressGroup;

  public final Group employmentSectorGroup;

  public final Group cpfGroup;

  public final Group noticeGroup;

  public final ConstraintLayout infoContainer;

  /**
   * Receives viewData.getEmailChangeHandler() as its valid rule; it is mapped from bindings[1].
   */
  public final AACField personalInfoField;

  public final RecyclerView personalInfoTable;

  public final AppCompatTextView personalInfoTitle;

  public final RecyclerView cpfRecycler;

  public final AppCompatTextView registeredAddress;

  public final AppCompatTextView registeredAddressTitle;

  public final ScrollView contentScroll;

  /**
   * Mapped from bindings[4], the view with id toolbar_container, and cast to CustomizedToolbar.
   */
  public final CustomizedToolbar toolbar;

  /**
   * Plain View dividers from bindings[22], [24] and [26] (view_line2, view_line3 and view_line4).
   */
  public final View dividerLine2;

  public final View dividerLine3;

  public final View dividerLine4;

  /**
   * Written by PersonalInfoMyInfoBinding.setViewData, which also marks dirty bit 0x2 and requests
   * a rebind. When it is null, the fields get null rules and the button ends up disabled.
   */
  protected PersonalInfoViewData viewData;

  /**
   * The argument list is positional and mixes many same-typed views, so a subclass that passes two
   * text views in swapped slots still compiles but binds the wrong views. _localFieldCount sizes
   * the observer slots the base class keeps; the subclass passes 1, for its single LiveData.
   */
  protected AbstractPersonalInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView cpfTitle, AppCompatTextView noticeAmountLabel,
      AppCompatTextView noticeAmountValue1, AppCompatTextView noticeAmountValue2,
      AppCompatTextView noticeIncomeBreakdown, AppCompatTextView noticeIncomeInterest,
      AppCompatTextView noticeIncomeInterestValue1, AppCompatTextView noticeIncomeInterestValue2,
      AppCompatTextView noticeIncomeRent, AppCompatTextView noticeIncomeRentValue1,
      AppCompatTextView noticeIncomeRentValue2, AppCompatTextView noticeIncomeTrade,
      AppCompatTextView noticeIncomeTradeValue1, AppCompatTextView noticeIncomeTradeValue2,
      AppCompatTextView noticeType, AppCompatTextView noticeTypeValue1,
      AppCompatTextView noticeTypeValue2, AppCompatTextView noticeYear,
      AppCompatTextView noticeYearValue1, AppCompatTextView noticeYearValue2,
      AppCompatTextView registeredAddressTips, AppCompatTextView noticeTableTitle,
      BaselineLayout baselineColumn1, ConstraintLayout noticeTableTitleColumn,
      AppCompatTextView submitButton, AACField registeredAddressField,
      AppCompatTextView employmentSector, AppCompatTextView employmentSectorTitle,
      Group addressGroup, Group employmentSectorGroup, Group cpfGroup, Group noticeGroup,
      ConstraintLayout infoContainer, AACField personalInfoField, RecyclerView personalInfoTable,
      AppCompatTextView personalInfoTitle, RecyclerView cpfRecycler,
      AppCompatTextView registeredAddress, AppCompatTextView registeredAddressTitle,
      ScrollView contentScroll, CustomizedToolbar toolbar, View dividerLine2, View dividerLine3,
      View dividerLine4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cpfTitle = cpfTitle;
    this.noticeAmountLabel = noticeAmountLabel;
    this.noticeAmountValue1 = noticeAmountValue1;
    this.noticeAmountValue2 = noticeAmountValue2;
    this.noticeIncomeBreakdown = noticeIncomeBreakdown;
    this.noticeIncomeInterest = noticeIncomeInterest;
    this.noticeIncomeInterestValue1 = noticeIncomeInterestValue1;
    this.noticeIncomeInterestValue2 = noticeIncomeInterestValue2;
    this.noticeIncomeRent = noticeIncomeRent;
    this.noticeIncomeRentValue1 = noticeIncomeRentValue1;
    this.noticeIncomeRentValue2 = noticeIncomeRentValue2;
    this.noticeIncomeTrade = noticeIncomeTrade;
    this.noticeIncomeTradeValue1 = noticeIncomeTradeValue1;
    this.noticeIncomeTradeValue2 = noticeIncomeTradeValue2;
    this.noticeType = noticeType;
    this.noticeTypeValue1 = noticeTypeValue1;
    this.noticeTypeValue2 = noticeTypeValue2;
    this.noticeYear = noticeYear;
    this.noticeYearValue1 = noticeYearValue1;
    this.noticeYearValue2 = noticeYearValue2;
    this.registeredAddressTips = registeredAddressTips;
    this.noticeTableTitle = noticeTableTitle;
    this.baselineColumn1 = baselineColumn1;
    this.noticeTableTitleColumn = noticeTableTitleColumn;
    this.submitButton = submitButton;
    this.registeredAddressField = registeredAddressField;
    this.employmentSector = employmentSector;
    this.employmentSectorTitle = employmentSectorTitle;
    this.addressGroup = addressGroup;
    this.employmentSectorGroup = employmentSectorGroup;
    this.cpfGroup = cpfGroup;
    this.noticeGroup = noticeGroup;
    this.infoContainer = infoContainer;
    this.personalInfoField = personalInfoField;
    this.personalInfoTable = personalInfoTable;
    this.personalInfoTitle = personalInfoTitle;
    this.cpfRecycler = cpfRecycler;
    this.registeredAddress = registeredAddress;
    this.registeredAddressTitle = registeredAddressTitle;
    this.contentScroll = contentScroll;
    this.toolbar = toolbar;
    this.dividerLine2 = dividerLine2;
    this.dividerLine3 = dividerLine3;
    this.dividerLine4 = dividerLine4;
  }
}
