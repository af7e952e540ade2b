/*
 * Exposes six child views of an inflated tree: a button, a plain view and four text views. A
 * static table assigns each id a slot from 1 to 6, the public constructor gathers the views into
 * an array, and the private constructor casts each slot into a final field before tagging the root
 * and invalidating.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_ocr_id_type_column: holds the views of layout_ocr_id_type_column that the code
 * uses.
 */
public class LayoutOcrIdTypeColumnBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnIdType;
    @NonNull
    public final android.view.View idTypeSelector;
    @NonNull
    public final android.widget.TextView tvIdType;
    @NonNull
    public final android.widget.TextView tvIdTypeName;
    @NonNull
    public final android.widget.TextView tvIdTypeSelect;
    @NonNull
    public final android.widget.TextView tvIdTypeValue;

    static {
        // The slot values must match the indexes read in the private constructor, and each must
        // stay below the count of 7 passed to mapBindings.
        VIEW_IDS.put(R.id.btnIdType, 1);
        VIEW_IDS.put(R.id.idTypeSelector, 2);
        VIEW_IDS.put(R.id.tvIdType, 3);
        VIEW_IDS.put(R.id.tvIdTypeName, 4);
        VIEW_IDS.put(R.id.tvIdTypeSelect, 5);
        VIEW_IDS.put(R.id.tvIdTypeValue, 6);
    }

    public LayoutOcrIdTypeColumnBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private LayoutOcrIdTypeColumnBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast assumes the view found for that id has the field's type; a mismatch throws
        // ClassCastException during construction.
        this.btnIdType = (android.widget.Button) bindings[1];
        this.idTypeSelector = (android.view.View) bindings[2];
        this.tvIdType = (android.widget.TextView) bindings[3];
        this.tvIdTypeName = (android.widget.TextView) bindings[4];
        this.tvIdTypeSelect = (android.widget.TextView) bindings[5];
        this.tvIdTypeValue = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
}
