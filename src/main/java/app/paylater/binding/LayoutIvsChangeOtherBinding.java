/*
 * Exposes three child views of an inflated tree: an image, a plain view and a text view. A static
 * table gives each id a slot, mapping fills an array at those slots, and the private constructor
 * casts each slot into a final field.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_ivs_change_other: holds the views of layout_ivs_change_other that the code
 * uses.
 */
public class LayoutIvsChangeOtherBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.view.View otherMethod;
    @NonNull
    public final android.widget.TextView title;

    static {
        // Slots run from 1 to 3, so the count passed below is 4.
        VIEW_IDS.put(R.id.icon, 1);
        VIEW_IDS.put(R.id.otherMethod, 2);
        VIEW_IDS.put(R.id.title, 3);
    }

    public LayoutIvsChangeOtherBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private LayoutIvsChangeOtherBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast assumes the view with that id has the declared type; a different type throws
        // ClassCastException here.
        this.icon = (android.widget.ImageView) bindings[1];
        this.otherMethod = (android.view.View) bindings[2];
        this.title = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
}
