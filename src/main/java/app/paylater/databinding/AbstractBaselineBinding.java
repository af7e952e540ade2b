/*
 * Holds the view references for a layout with three text columns, a Material BaselineLayout and a
 * root ConstraintLayout. BaselineBinding resolves these views from its mapped bindings array and
 * passes them in through the constructor.
 */
package app.paylater.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.internal.BaselineLayout;

public abstract class AbstractBaselineBinding extends ViewDataBinding {

  public final AppCompatTextView column1;

  public final AppCompatTextView column2;

  public final AppCompatTextView column3;

  public final BaselineLayout titleMiddleBaseline;

  public final ConstraintLayout rootLayout;

  /**
   * Each view is stored exactly as passed, so a subclass must put every view in its matching slot;
   * the types alone would not catch two text columns given in swapped order.
   */
  protected AbstractBaselineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView column1, AppCompatTextView column2, AppCompatTextView column3,
      BaselineLayout titleMiddleBaseline, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.column1 = column1;
    this.column2 = column2;
    this.column3 = column3;
    this.titleMiddleBaseline = titleMiddleBaseline;
    this.rootLayout = rootLayout;
  }
}
