/*
 * Maps the inflated fragment_ocr_camera tree into 24 typed view fields and two bindings of
 * included layouts, all read from one 27-slot array. The static block fills VIEW_IDS with slots 1
 * to 24 and registers the two includes at slots 25 and 26 under the root, so mapBindings creates
 * their bindings as it walks the tree. The private constructor casts every slot in order, links
 * each include's binding as contained right after its field is set, then tags the root and
 * invalidates. Adding a view needs a new slot number, a larger count in both INCLUDES and
 * mapBindings, and a new cast.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_ocr_camera: holds the views of fragment_ocr_camera that the code uses.
 */
public class FragmentOcrCameraBinding extends PlainBinding {
    /**
     * 27 is one past slot 26, which holds the last include.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(27);
    /**
     * Maps view ids to slots 1 to 24; included layouts are registered through INCLUDES instead.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.view.View backDoneMark;
    @NonNull
    public final android.widget.TextView backRecognizingHint;
    @NonNull
    public final android.view.View backRecognizingMask;
    @NonNull
    public final android.widget.Button btnNext;
    @NonNull
    public final android.widget.Button btnRetakeForBack;
    @NonNull
    public final android.widget.Button btnRetakeForFront;
    @NonNull
    public final com.briretia.core.widget.VisibleObserveableImageButton btnTakePhoto;
    @NonNull
    public final com.briretia.core.widget.CameraMaskView cameraMask;
    @NonNull
    public final io.fotoapparat.view.CameraView cameraView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clCameraTake;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clConfirm;
    @NonNull
    public final android.view.View confirmStateMask;
    @NonNull
    public final android.view.View dashLine;
    @NonNull
    public final android.view.View frontDoneMark;
    @NonNull
    public final android.widget.TextView frontRecognizingHint;
    @NonNull
    public final android.view.View frontRecognizingMask;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivCameraStatus;
    @NonNull
    public final android.widget.ImageView ivFront;
    @NonNull
    public final android.widget.FrameLayout layoutBack;
    @NonNull
    public final android.widget.FrameLayout layoutFront;
    @NonNull
    public final android.widget.TextView tvBackLabel;
    @NonNull
    public final android.widget.TextView tvCompliance;
    @NonNull
    public final android.widget.TextView tvFrontLabel;
    @NonNull
    public final LayoutOcrIdTypeColumnBinding layoutIdTypeColumn;
    @NonNull
    public final LayoutKycTipBinding layoutKycTip;

    static {
        // Index 0 places both includes directly under the root. Their slots, 25 and 26, follow the
        // 24 id-mapped views. Each name, slot and layout resource lines up by position across the
        // three arrays.
        INCLUDES.setIncludes(0, new String[]{"layout_ocr_id_type_column", "layout_kyc_tip"}, new int[]{25, 26},
                new int[]{R.layout.layout_ocr_id_type_column, R.layout.layout_kyc_tip});
        // The slot numbers run in alphabetical id order and must match the constructor's reads one
        // for one.
        VIEW_IDS.put(R.id.backDoneMark, 1);
        VIEW_IDS.put(R.id.backRecognizingHint, 2);
        VIEW_IDS.put(R.id.backRecognizingMask, 3);
        VIEW_IDS.put(R.id.btnNext, 4);
        VIEW_IDS.put(R.id.btnRetakeForBack, 5);
        VIEW_IDS.put(R.id.btnRetakeForFront, 6);
        VIEW_IDS.put(R.id.btnTakePhoto, 7);
        VIEW_IDS.put(R.id.cameraMask, 8);
        VIEW_IDS.put(R.id.cameraView, 9);
        VIEW_IDS.put(R.id.clCameraTake, 10);
        VIEW_IDS.put(R.id.clConfirm, 11);
        VIEW_IDS.put(R.id.confirmStateMask, 12);
        VIEW_IDS.put(R.id.dashLine, 13);
        VIEW_IDS.put(R.id.frontDoneMark, 14);
        VIEW_IDS.put(R.id.frontRecognizingHint, 15);
        VIEW_IDS.put(R.id.frontRecognizingMask, 16);
        VIEW_IDS.put(R.id.ivBack, 17);
        VIEW_IDS.put(R.id.ivCameraStatus, 18);
        VIEW_IDS.put(R.id.ivFront, 19);
        VIEW_IDS.put(R.id.layoutBack, 20);
        VIEW_IDS.put(R.id.layoutFront, 21);
        VIEW_IDS.put(R.id.tvBackLabel, 22);
        VIEW_IDS.put(R.id.tvCompliance, 23);
        VIEW_IDS.put(R.id.tvFrontLabel, 24);
    }

    public FragmentOcrCameraBinding(DataBindingComponent bindingComponent, View root) {
        // Uses the same 27 as INCLUDES. For example, layoutKycTip sits at slot 26, so the array
        // must have 27 entries.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, INCLUDES, VIEW_IDS));
    }

    private FragmentOcrCameraBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast must match the view's type in the layout, or construction throws a
        // ClassCastException. An id absent from the tree leaves its slot null despite @NonNull.
        this.backDoneMark = (android.view.View) bindings[1];
        this.backRecognizingHint = (android.widget.TextView) bindings[2];
        this.backRecognizingMask = (android.view.View) bindings[3];
        this.btnNext = (android.widget.Button) bindings[4];
        this.btnRetakeForBack = (android.widget.Button) bindings[5];
        this.btnRetakeForFront = (android.widget.Button) bindings[6];
        // Slot 7 must hold this custom image button type; a plain ImageButton in the layout would
        // fail the cast.
        this.btnTakePhoto = (com.briretia.core.widget.VisibleObserveableImageButton) bindings[7];
        this.cameraMask = (com.briretia.core.widget.CameraMaskView) bindings[8];
        // The layout must declare the camera library's view class, or a subclass, at this id.
        this.cameraView = (io.fotoapparat.view.CameraView) bindings[9];
        this.clCameraTake = (androidx.constraintlayout.widget.ConstraintLayout) bindings[10];
        this.clConfirm = (androidx.constraintlayout.widget.ConstraintLayout) bindings[11];
        this.confirmStateMask = (android.view.View) bindings[12];
        this.dashLine = (android.view.View) bindings[13];
        this.frontDoneMark = (android.view.View) bindings[14];
        this.frontRecognizingHint = (android.widget.TextView) bindings[15];
        this.frontRecognizingMask = (android.view.View) bindings[16];
        this.ivBack = (android.widget.ImageView) bindings[17];
        this.ivCameraStatus = (android.widget.ImageView) bindings[18];
        this.ivFront = (android.widget.ImageView) bindings[19];
        this.layoutBack = (android.widget.FrameLayout) bindings[20];
        this.layoutFront = (android.widget.FrameLayout) bindings[21];
        this.tvBackLabel = (android.widget.TextView) bindings[22];
        this.tvCompliance = (android.widget.TextView) bindings[23];
        this.tvFrontLabel = (android.widget.TextView) bindings[24];
        // Slot 25 holds the binding that mapBindings built for layout_ocr_id_type_column, not a
        // view.
        this.layoutIdTypeColumn = (LayoutOcrIdTypeColumnBinding) bindings[25];
        // Called right after the field is set, so a filled reference is passed. layoutKycTip
        // follows the same order below.
        setContainedBinding(this.layoutIdTypeColumn);
        this.layoutKycTip = (LayoutKycTipBinding) bindings[26];
        setContainedBinding(this.layoutKycTip);
        // Tags the root only after both included bindings are linked, then invalidates as the last
        // step.
        setRootTag(root);
        invalidateAll();
    }
}
