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
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.view.View topDivider;

    static {
        VIEW_IDS.put(R.id.topDivider, 1);
    }

    public OcrWebFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private OcrWebFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.topDivider = (android.view.View) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
}
