/*
 * Binds a layout that has no binding expressions. The constructor maps the root and four id'd
 * views into a five-slot array and hands them to AbstractBaselineBinding. The dirty-flag methods
 * only track whether a rebind is pending, since executeBindings has nothing to write to the views.
 */
package app.paylater.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.paylater.R;
import com.google.android.material.internal.BaselineLayout;

public class BaselineBinding extends AbstractBaselineBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  // views without binding expressions, mapped to their index in the bindings array
  static {
    sViewsWithIds.put(R.id.baseline_title_middle2, 1);
    sViewsWithIds.put(R.id.atv_column1, 2);
    sViewsWithIds.put(R.id.atv_column2, 3);
    sViewsWithIds.put(R.id.atv_column3, 4);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces it with 1.
   */
  private long mDirtyFlags = -1L;

  public BaselineBinding(DataBindingComponent bindingComponent, View root) {
    // 5 is the array size: slot 0 holds the root, and slots 1 to 4 hold the views listed in
    // sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private BaselineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (AppCompatTextView) bindings[2],
        (AppCompatTextView) bindings[3],
        (AppCompatTextView) bindings[4],
        (BaselineLayout) bindings[1],
        (ConstraintLayout) bindings[0]);
    // Clears the root's tag once mapping has found it, then setRootTag stores this binding on the
    // root so it can be looked up from the view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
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
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  /**
   * Returns false because, with zero local fields, nothing is observed.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
