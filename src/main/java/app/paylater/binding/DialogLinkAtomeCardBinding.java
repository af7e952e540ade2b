/*
 * Binds the dialog_link_atome_card layout and exposes its button and three leading texts as
 * fields. mapBindings walks the tree and places each view whose id is in VIEW_IDS at the mapped
 * index. The private constructor casts those slots into the final fields, tags the root and marks
 * the binding invalid, and inflate creates the whole thing from the layout resource.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of dialog_link_atome_card: holds the views of dialog_link_atome_card that the code uses.
 */
public class DialogLinkAtomeCardBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button checkCardButton;
    @NonNull
    public final android.widget.TextView leadingText1;
    @NonNull
    public final android.widget.TextView leadingText2;
    @NonNull
    public final android.widget.TextView leadingText3;

    static {
        // Indexes start at 1 and slot 0 is not read here; for example, the view with id
        // leadingText2 lands in bindings[3] and becomes the leadingText2 field.
        VIEW_IDS.put(R.id.checkCardButton, 1);
        VIEW_IDS.put(R.id.leadingText1, 2);
        VIEW_IDS.put(R.id.leadingText2, 3);
        VIEW_IDS.put(R.id.leadingText3, 4);
    }

    public DialogLinkAtomeCardBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is one more than the highest index, 4, so every mapped slot fits in the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private DialogLinkAtomeCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.checkCardButton = (android.widget.Button) bindings[1];
        this.leadingText1 = (android.widget.TextView) bindings[2];
        this.leadingText2 = (android.widget.TextView) bindings[3];
        this.leadingText3 = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static DialogLinkAtomeCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_link_atome_card, parent, attachToParent);
    }
}
