package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_ocr_id_type_column: holds the views of layout_ocr_id_type_column that the code uses.
 */
public class LayoutOcrIdTypeColumnBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.TextView tvIdType;
    @NonNull
    public final android.widget.TextView tvIdTypeValue;
    @NonNull
    public final android.widget.Button btnIdType;
    @NonNull
    public final android.widget.TextView tvIdTypeSelect;
    @NonNull
    public final android.widget.TextView tvIdTypeName;
    @NonNull
    public final android.view.View idTypeSelector;

    static {
        VIEW_IDS.put(R.id.tvIdType, 1);
        VIEW_IDS.put(R.id.tvIdTypeValue, 2);
        VIEW_IDS.put(R.id.btnIdType, 3);
        VIEW_IDS.put(R.id.tvIdTypeSelect, 4);
        VIEW_IDS.put(R.id.tvIdTypeName, 5);
        VIEW_IDS.put(R.id.idTypeSelector, 6);
    }

    public LayoutOcrIdTypeColumnBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private LayoutOcrIdTypeColumnBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.tvIdType = (android.widget.TextView) bindings[1];
        this.tvIdTypeValue = (android.widget.TextView) bindings[2];
        this.btnIdType = (android.widget.Button) bindings[3];
        this.tvIdTypeSelect = (android.widget.TextView) bindings[4];
        this.tvIdTypeName = (android.widget.TextView) bindings[5];
        this.idTypeSelector = (android.view.View) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
}
