/*
 * Exposes the toolbar of activity_ocr_iqa: its id is mapped to slot 1, mapBindings fills a
 * two-slot array, and the private constructor reads slot 1 into the field.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_ocr_iqa: holds its toolbar.
 */
public class ActivityOcrIqaBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public final com.briretia.core.view.CustomizedToolbar toolbar;

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
    }

    public ActivityOcrIqaBinding(DataBindingComponent bindingComponent, View root) {
        // Size 2 holds index 0 plus the toolbar at index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ActivityOcrIqaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The cast requires the layout's toolbar view to be a CustomizedToolbar.
        this.toolbar = (com.briretia.core.view.CustomizedToolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
}
