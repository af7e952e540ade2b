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
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.view.View titleBar;
    @NonNull
    public final android.widget.TextView llButtomTip;
    @NonNull
    public final LivenessGuideBinding includeLivenessGuide;
    @NonNull
    public final LivenessContentBinding includeLivenessContent;

    static {
        INCLUDES.setIncludes(0, new String[]{"layout_liveness_guide", "layout_liveness_content"}, new int[]{3, 4},
                new int[]{R.layout.layout_liveness_guide, R.layout.layout_liveness_content});
        VIEW_IDS.put(R.id.titleBar, 1);
        VIEW_IDS.put(R.id.ll_buttom_tip, 2);
    }

    public ActivityLivenessBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }

    private ActivityLivenessBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.titleBar = (android.view.View) bindings[1];
        this.llButtomTip = (android.widget.TextView) bindings[2];
        this.includeLivenessGuide = (LivenessGuideBinding) bindings[3];
        setContainedBinding(this.includeLivenessGuide);
        this.includeLivenessContent = (LivenessContentBinding) bindings[4];
        setContainedBinding(this.includeLivenessContent);
        setRootTag(root);
        invalidateAll();
    }
}
