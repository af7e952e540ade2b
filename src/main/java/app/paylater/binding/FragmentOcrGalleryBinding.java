/*
 * Maps fragment_ocr_gallery into three view fields and four bindings of included layouts, read
 * from an 8-slot array. Two of the includes are the same id card layout, one for the back of the
 * card and one for the front. Slots 1 to 3 come from VIEW_IDS and slots 4 to 7 from the includes
 * placed under the root. The constructor links each include's binding as soon as its field is set.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_ocr_gallery: holds the views of fragment_ocr_gallery that the code uses.
 */
public class FragmentOcrGalleryBinding extends PlainBinding {
    /**
     * Sized 8, one past slot 7, the last include.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(8);
    /**
     * Holds only the three plain views, in slots 1 to 3.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnNext;
    @NonNull
    public final android.view.View dashLine;
    @NonNull
    public final android.widget.TextView tvCompliance;
    @NonNull
    public final ViewIdCardLayoutBinding includeBack;
    @NonNull
    public final ViewIdCardLayoutBinding includeFront;
    @NonNull
    public final LayoutOcrIdTypeColumnBinding layoutIdTypeColumn;
    @NonNull
    public final LayoutKycTipBinding layoutKycTip;

    static {
        // The same layout name appears twice, so the two id card bindings differ only by slot:
        // slot 4 becomes includeBack and slot 5 becomes includeFront in the constructor.
        INCLUDES.setIncludes(0, new String[]{"view_id_card_layout", "view_id_card_layout", "layout_ocr_id_type_column", "layout_kyc_tip"}, new int[]{4, 5, 6, 7},
                new int[]{R.layout.view_id_card_layout, R.layout.view_id_card_layout, R.layout.layout_ocr_id_type_column, R.layout.layout_kyc_tip});
        VIEW_IDS.put(R.id.btnNext, 1);
        VIEW_IDS.put(R.id.dashLine, 2);
        VIEW_IDS.put(R.id.tvCompliance, 3);
    }

    public FragmentOcrGalleryBinding(DataBindingComponent bindingComponent, View root) {
        // 8 matches the INCLUDES size. The array must reach slot 7, where layoutKycTip sits.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
    }

    private FragmentOcrGalleryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnNext = (android.widget.Button) bindings[1];
        this.dashLine = (android.view.View) bindings[2];
        this.tvCompliance = (android.widget.TextView) bindings[3];
        // Swapping slots 4 and 5 here would swap which card each field controls, because both
        // slots hold the same binding type.
        this.includeBack = (ViewIdCardLayoutBinding) bindings[4];
        setContainedBinding(this.includeBack);
        this.includeFront = (ViewIdCardLayoutBinding) bindings[5];
        setContainedBinding(this.includeFront);
        this.layoutIdTypeColumn = (LayoutOcrIdTypeColumnBinding) bindings[6];
        setContainedBinding(this.layoutIdTypeColumn);
        this.layoutKycTip = (LayoutKycTipBinding) bindings[7];
        setContainedBinding(this.layoutKycTip);
        // Tags the root after all four included bindings are linked, then invalidates.
        setRootTag(root);
        invalidateAll();
    }
}
