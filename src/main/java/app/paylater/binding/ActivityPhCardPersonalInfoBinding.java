/*
 * Gives typed access to five views of activity_ph_card_personal_info. The static block assigns
 * their ids slots 1 to 5, and the public constructor has mapBindings fill a six-slot array. The
 * private constructor casts slots 1 to 5 into the fields and tags the root.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_ph_card_personal_info: holds the views of activity_ph_card_personal_info
 * that the code uses.
 */
public class ActivityPhCardPersonalInfoBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnSubmit;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.ProgressBar title;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final android.widget.TextView tvTitle;

    static {
        VIEW_IDS.put(R.id.btnSubmit, 1);
        VIEW_IDS.put(R.id.container, 2);
        // The id title maps to slot 3, which the private constructor reads as a ProgressBar rather
        // than a TextView.
        VIEW_IDS.put(R.id.title, 3);
        VIEW_IDS.put(R.id.tvSubtitle, 4);
        VIEW_IDS.put(R.id.tvTitle, 5);
    }

    public ActivityPhCardPersonalInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots cover index 0 and the five ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private ActivityPhCardPersonalInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnSubmit = (android.widget.Button) bindings[1];
        this.container = (android.widget.FrameLayout) bindings[2];
        // The cast throws ClassCastException unless the layout's title view is a ProgressBar.
        this.title = (android.widget.ProgressBar) bindings[3];
        this.tvSubtitle = (android.widget.TextView) bindings[4];
        this.tvTitle = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }
}
