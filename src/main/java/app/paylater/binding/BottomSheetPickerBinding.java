package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of bottom_sheet_picker: holds the root of bottom_sheet_picker.
 */
public class BottomSheetPickerBinding extends PlainBinding {
    /**
     * Binds the picker bottom sheet without any view fields. It only tags the root and
     * invalidates.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public BottomSheetPickerBinding(DataBindingComponent bindingComponent, View root) {
        // VIEW_IDS is empty and the size is 1, so slot 0 is the only entry, and it is never read.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private BottomSheetPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }
}
