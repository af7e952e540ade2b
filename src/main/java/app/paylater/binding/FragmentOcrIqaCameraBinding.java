/*
 * Maps fragment_ocr_iqa_camera into 20 typed view fields and one included kyc tip binding, read
 * from a 22-slot array. VIEW_IDS gives slots 1 to 20, and the include under the root takes slot
 * 21. The private constructor casts each slot in order, then links the include, tags the root and
 * invalidates. The slot numbers tie together the static block, the count passed to mapBindings,
 * the INCLUDES size and the casts.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_ocr_iqa_camera: holds the views of fragment_ocr_iqa_camera that the code
 * uses.
 */
public class FragmentOcrIqaCameraBinding extends PlainBinding {
    /**
     * 22 is one past slot 21, which holds the kyc tip include.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(22);
    /**
     * Maps ids to slots 1 to 20; the include is registered separately through INCLUDES.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.view.View backRetakeCover;
    @NonNull
    public final android.view.View backSuccessCover;
    @NonNull
    public final android.widget.ImageView backSuccessIcon;
    @NonNull
    public final android.widget.Button btnNext;
    @NonNull
    public final android.widget.Button btnRetakeForBack;
    @NonNull
    public final android.widget.Button btnRetakeForFront;
    @NonNull
    public final com.briretia.core.widget.VisibleObserveableImageButton btnTakePhoto;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clCameraTake;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clConfirm;
    @NonNull
    public final android.view.View dashLine;
    @NonNull
    public final android.view.View ffCameraPreview;
    @NonNull
    public final android.view.View frontRetakeCover;
    @NonNull
    public final android.view.View frontSuccessCover;
    @NonNull
    public final android.widget.ImageView frontSuccessIcon;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivFront;
    @NonNull
    public final android.widget.FrameLayout layoutBack;
    @NonNull
    public final android.widget.FrameLayout layoutFront;
    @NonNull
    public final android.widget.TextView tvBackLabel;
    @NonNull
    public final android.widget.TextView tvFrontLabel;
    @NonNull
    public final LayoutKycTipBinding layoutKycTip;

    static {
        // Index 0 hangs the include under the root. Its slot, 21, follows the twenty id-mapped
        // views.
        INCLUDES.setIncludes(0, new String[]{"layout_kyc_tip"}, new int[]{21},
                new int[]{R.layout.layout_kyc_tip});
        VIEW_IDS.put(R.id.backRetakeCover, 1);
        VIEW_IDS.put(R.id.backSuccessCover, 2);
        VIEW_IDS.put(R.id.backSuccessIcon, 3);
        VIEW_IDS.put(R.id.btnNext, 4);
        VIEW_IDS.put(R.id.btnRetakeForBack, 5);
        VIEW_IDS.put(R.id.btnRetakeForFront, 6);
        VIEW_IDS.put(R.id.btnTakePhoto, 7);
        VIEW_IDS.put(R.id.clCameraTake, 8);
        VIEW_IDS.put(R.id.clConfirm, 9);
        VIEW_IDS.put(R.id.dashLine, 10);
        VIEW_IDS.put(R.id.ffCameraPreview, 11);
        VIEW_IDS.put(R.id.frontRetakeCover, 12);
        VIEW_IDS.put(R.id.frontSuccessCover, 13);
        VIEW_IDS.put(R.id.frontSuccessIcon, 14);
        VIEW_IDS.put(R.id.ivBack, 15);
        VIEW_IDS.put(R.id.ivFront, 16);
        VIEW_IDS.put(R.id.layoutBack, 17);
        VIEW_IDS.put(R.id.layoutFront, 18);
        VIEW_IDS.put(R.id.tvBackLabel, 19);
        VIEW_IDS.put(R.id.tvFrontLabel, 20);
    }

    public FragmentOcrIqaCameraBinding(DataBindingComponent bindingComponent, View root) {
        // Same 22 as INCLUDES, so slot 21 exists for the kyc tip binding.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, INCLUDES, VIEW_IDS));
    }

    private FragmentOcrIqaCameraBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast must match the view's type in the layout, or construction fails. An id missing
        // from the tree leaves its slot null despite @NonNull.
        this.backRetakeCover = (android.view.View) bindings[1];
        this.backSuccessCover = (android.view.View) bindings[2];
        this.backSuccessIcon = (android.widget.ImageView) bindings[3];
        this.btnNext = (android.widget.Button) bindings[4];
        this.btnRetakeForBack = (android.widget.Button) bindings[5];
        this.btnRetakeForFront = (android.widget.Button) bindings[6];
        // Slot 7 must hold this custom image button class for the cast to succeed.
        this.btnTakePhoto = (com.briretia.core.widget.VisibleObserveableImageButton) bindings[7];
        this.clCameraTake = (androidx.constraintlayout.widget.ConstraintLayout) bindings[8];
        this.clConfirm = (androidx.constraintlayout.widget.ConstraintLayout) bindings[9];
        this.dashLine = (android.view.View) bindings[10];
        // Read as a plain View, so any view type at this id passes the cast; callers needing a
        // specific type must cast again.
        this.ffCameraPreview = (android.view.View) bindings[11];
        this.frontRetakeCover = (android.view.View) bindings[12];
        this.frontSuccessCover = (android.view.View) bindings[13];
        this.frontSuccessIcon = (android.widget.ImageView) bindings[14];
        this.ivBack = (android.widget.ImageView) bindings[15];
        this.ivFront = (android.widget.ImageView) bindings[16];
        this.layoutBack = (android.widget.FrameLayout) bindings[17];
        this.layoutFront = (android.widget.FrameLayout) bindings[18];
        this.tvBackLabel = (android.widget.TextView) bindings[19];
        this.tvFrontLabel = (android.widget.TextView) bindings[20];
        // Slot 21 holds the binding built for layout_kyc_tip, not a view.
        this.layoutKycTip = (LayoutKycTipBinding) bindings[21];
        // Linked after the field is set so a filled reference is passed.
        setContainedBinding(this.layoutKycTip);
        // Root tagging comes after all fields and the contained binding are in place; invalidating
        // is the final step.
        setRootTag(root);
        invalidateAll();
    }
}
