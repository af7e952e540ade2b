/*
 * Wraps an inflated liveness screen: five views found by id plus two included layouts, each of
 * which arrives as its own binding. INCLUDES and VIEW_IDS share one numbering of eight slots,
 * where 0 is the root, 1 to 5 are the views and 6 and 7 are the included bindings. The private
 * constructor casts every slot and links the two nested bindings to this one before tagging the
 * root.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_liveness_new1: holds the views of activity_liveness_new1 that the code uses.
 */
public class ActivityLivenessBinding extends PlainBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.LinearLayout llButtomTip;
    @NonNull
    public final android.view.View lytLiveGuide;
    @NonNull
    public final android.view.View lytLiveTitle;
    @NonNull
    public final androidx.appcompat.widget.Toolbar lytLoading;
    @NonNull
    public final com.briretia.core.view.CustomizedToolbar titleBar;
    @NonNull
    public final LivenessContentBinding includeLivenessContent;
    @NonNull
    public final LivenessGuideBinding includeLivenessGuide;

    static {
        // Declares both includes as direct children of the root, slot 0, and pairs each layout
        // name with its slot and layout resource; the three arrays are read by position, so their
        // order must stay the same.
        INCLUDES.setIncludes(0, new String[]{"layout_liveness_content", "layout_liveness_guide"}, new int[]{6, 7},
                new int[]{R.layout.layout_liveness_content, R.layout.layout_liveness_guide});
        VIEW_IDS.put(R.id.ll_buttom_tip, 1);
        VIEW_IDS.put(R.id.lytLiveGuide, 2);
        VIEW_IDS.put(R.id.lytLiveTitle, 3);
        VIEW_IDS.put(R.id.lytLoading, 4);
        VIEW_IDS.put(R.id.titleBar, 5);
    }

    public ActivityLivenessBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
    }

    private ActivityLivenessBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.llButtomTip = (android.widget.LinearLayout) bindings[1];
        this.lytLiveGuide = (android.view.View) bindings[2];
        this.lytLiveTitle = (android.view.View) bindings[3];
        this.lytLoading = (androidx.appcompat.widget.Toolbar) bindings[4];
        this.titleBar = (com.briretia.core.view.CustomizedToolbar) bindings[5];
        this.includeLivenessContent = (LivenessContentBinding) bindings[6];
        // Makes this binding the container of the included one, so a rebind that the included
        // binding requests is forwarded here.
        setContainedBinding(this.includeLivenessContent);
        this.includeLivenessGuide = (LivenessGuideBinding) bindings[7];
        setContainedBinding(this.includeLivenessGuide);
        setRootTag(root);
        invalidateAll();
    }
}
