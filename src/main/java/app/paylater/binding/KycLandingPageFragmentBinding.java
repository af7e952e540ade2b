/*
 * Gives typed access to the toolbar and top divider of kyc_landing_page_fragment, and to the
 * nested binding of its included layout_default_web_container. The include table and the id table
 * together assign slots 1 to 3, and the constructor links the nested binding to this one.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of kyc_landing_page_fragment: holds the views of kyc_landing_page_fragment that the code
 * uses.
 */
public class KycLandingPageFragmentBinding extends PlainBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final LayoutDefaultWebContainerBinding contentBinding;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.view.View topDivider;

    static {
        // The root, slot 0, contains an include tagged layout_default_web_container whose binding
        // goes to slot 1, which is why VIEW_IDS starts at 2.
        INCLUDES.setIncludes(0, new String[]{"layout_default_web_container"}, new int[]{1},
                new int[]{R.layout.layout_default_web_container});
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.topDivider, 3);
    }

    public KycLandingPageFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
    }

    private KycLandingPageFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.contentBinding = (LayoutDefaultWebContainerBinding) bindings[1];
        // Registers contentBinding as contained in this binding, so its rebind requests are routed
        // through this one.
        setContainedBinding(this.contentBinding);
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[2];
        this.topDivider = (android.view.View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
}
