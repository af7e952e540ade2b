/*
 * Gives typed access to a close button, an image and two further ImageViews of
 * layout_campaign_popup, wrapping a tree that was inflated elsewhere.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_campaign_popup: holds the views of layout_campaign_popup that the code uses.
 */
public class LayoutCampaignPopupBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnClose;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.ImageView ivBtn1;
    @NonNull
    public final android.widget.ImageView ivBtn2;

    static {
        // Each slot number here is the index the private constructor reads; for example, ivBtn2 is
        // put at 4 and read from bindings[4].
        VIEW_IDS.put(R.id.btnClose, 1);
        VIEW_IDS.put(R.id.image, 2);
        VIEW_IDS.put(R.id.ivBtn1, 3);
        VIEW_IDS.put(R.id.ivBtn2, 4);
    }

    public LayoutCampaignPopupBinding(DataBindingComponent bindingComponent, View root) {
        // Size 5 is one more than the highest slot, which leaves slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private LayoutCampaignPopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // If the view under btnClose is not a Button, this cast throws ClassCastException.
        this.btnClose = (android.widget.Button) bindings[1];
        this.image = (android.widget.ImageView) bindings[2];
        this.ivBtn1 = (android.widget.ImageView) bindings[3];
        this.ivBtn2 = (android.widget.ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
}
