/*
 * Wraps the inflated fragment_camera_style_one_ocr tree in a binding with no view fields: the
 * public constructor maps the tree into a one-slot array, and the private one tags the root and
 * marks the binding invalid.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_camera_style_one_ocr: holds the root of fragment_camera_style_one_ocr.
 */
public class FragmentCameraStyleOneOcrBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public FragmentCameraStyleOneOcrBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private FragmentCameraStyleOneOcrBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Tags the root with this binding so DataBindingUtil.getBinding(root) can return it later.
        setRootTag(root);
        invalidateAll();
    }
}
