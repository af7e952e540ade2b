/*
 * Wraps an inflated deals screen and exposes its toolbar, tab indicator and view pager as typed
 * fields. The public constructor has the data binding library walk the view tree once, using
 * VIEW_IDS to place each matched view in a numbered slot, and the private constructor casts those
 * slots into the final fields before tagging the root and calling invalidateAll.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_deals: holds the views of activity_deals that the code uses.
 */
public class ActivityDealsBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final com.briretia.core.view.CustomizedToolbar include;
    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator indicator;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    static {
        VIEW_IDS.put(R.id.include, 1);
        VIEW_IDS.put(R.id.indicator, 2);
        VIEW_IDS.put(R.id.viewPager, 3);
    }

    public ActivityDealsBinding(DataBindingComponent bindingComponent, View root) {
        // The count 4 is one more than the largest slot used, because slot 0 is kept for the root
        // view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ActivityDealsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.include = (com.briretia.core.view.CustomizedToolbar) bindings[1];
        this.indicator = (net.lucode.hackware.magicindicator.MagicIndicator) bindings[2];
        this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
}
