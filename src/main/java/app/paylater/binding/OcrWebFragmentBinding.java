/*
 * Binds the OCR web page: mapBindings finds the top divider by id and also builds the binding of
 * the included web container layout, and the private constructor stores both and links the
 * included binding to this one.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of ocr_web_fragment: holds the views of ocr_web_fragment that the code uses.
 */
public class OcrWebFragmentBinding extends PlainBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final LayoutDefaultWebContainerBinding contentBinding;
    @NonNull
    public final android.view.View topDivider;

    static {
        // The include sits under slot 0 and its binding goes to slot 2, which is why INCLUDES and
        // the array both have three slots.
        INCLUDES.setIncludes(0, new String[]{"layout_default_web_container"}, new int[]{2},
                new int[]{R.layout.layout_default_web_container});
        VIEW_IDS.put(R.id.topDivider, 1);
    }

    public OcrWebFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }

    private OcrWebFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.contentBinding = (LayoutDefaultWebContainerBinding) bindings[2];
        // Registers the included binding as contained in this one, so its rebind requests are
        // routed through this binding.
        setContainedBinding(this.contentBinding);
        this.topDivider = (android.view.View) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
}
