/*
 * Holds the views of a form screen: four AACField inputs, a progress toolbar, a submit text view
 * and two plain linear layouts. The constructor sets each view field once. The two mutable
 * variables, viewData and viewModel, are written by ImproveInfoBinding's setters and read in its
 * executeBindings.
 */
package app.paylater.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.briretia.core.view.ImproveInfoProgressIndicatorToolbar;
import com.briretia.moudle.credit.ui.AACField;
import com.briretia.moudle.credit.ui.viewmodel.ImproveInfoViewModel;
import com.briretia.moudle.credit.ui.viewmodel.PersonalInfoViewData;

public abstract class AbstractImproveInfoBinding extends ViewDataBinding {

  public final LinearLayout container;

  public final AACField fieldOne;

  public final AACField fieldTwo;

  public final ImproveInfoProgressIndicatorToolbar progressToolbar;

  public final LinearLayout bottomTipLayout;

  public final AACField fieldThree;

  public final AppCompatTextView submitButton;

  public final AACField fieldFour;

  /**
   * Set through ImproveInfoBinding.setViewData; it supplies the field validators, the click target
   * and the valid-state LiveData.
   */
  protected PersonalInfoViewData viewData;

  /**
   * Set through ImproveInfoBinding.setViewModel; only its progress steps are read, and they go to
   * the toolbar.
   */
  protected ImproveInfoViewModel viewModel;

  protected AbstractImproveInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, AACField fieldOne, AACField fieldTwo,
      ImproveInfoProgressIndicatorToolbar progressToolbar, LinearLayout bottomTipLayout,
      AACField fieldThree, AppCompatTextView submitButton, AACField fieldFour) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.fieldOne = fieldOne;
    this.fieldTwo = fieldTwo;
    this.progressToolbar = progressToolbar;
    this.bottomTipLayout = bottomTipLayout;
    this.fieldThree = fieldThree;
    this.submitButton = submitButton;
    this.fieldFour = fieldFour;
  }
}
