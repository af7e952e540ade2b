/*
 * Gives typed access to the image and the two buttons of layout_campaign_bottom_sheet. It wraps a
 * tree inflated elsewhere, since no inflate helper exists here.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of layout_campaign_bottom_sheet: holds the views of layout_campaign_bottom_sheet that
 * the code uses.
 */
public class LayoutCampaignBottomSheetBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.Button tvPrimaryBtn;
    @NonNull
    public final android.widget.Button tvSecondaryBtn;

    static {
        // Slot numbers here must match the bindings indexes read in the private constructor.
        VIEW_IDS.put(R.id.image, 1);
        VIEW_IDS.put(R.id.tvPrimaryBtn, 2);
        VIEW_IDS.put(R.id.tvSecondaryBtn, 3);
    }

    public LayoutCampaignBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        // Size 4 is the root at slot 0 plus image, tvPrimaryBtn and tvSecondaryBtn at slots 1 to
        // 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private LayoutCampaignBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.image = (android.widget.ImageView) bindings[1];
        // Both button ids must resolve to Button views or subclasses, or these casts throw
        // ClassCastException.
        this.tvPrimaryBtn = (android.widget.Button) bindings[2];
        this.tvSecondaryBtn = (android.widget.Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
}
