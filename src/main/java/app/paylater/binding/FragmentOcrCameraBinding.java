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
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(27);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.ImageView ivFront;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.view.View cameraView;
    @NonNull
    public final android.widget.TextView tvFrontLabel;
    @NonNull
    public final android.widget.TextView tvBackLabel;
    @NonNull
    public final android.widget.FrameLayout layoutBack;
    @NonNull
    public final android.widget.FrameLayout layoutFront;
    @NonNull
    public final android.widget.Button btnRetakeForBack;
    @NonNull
    public final android.view.View cameraMask;
    @NonNull
    public final android.widget.Button btnRetakeForFront;
    @NonNull
    public final android.widget.TextView frontRecognizingHint;
    @NonNull
    public final android.view.View frontRecognizingMask;
    @NonNull
    public final android.view.View frontDoneMark;
    @NonNull
    public final android.view.View confirmStateMask;
    @NonNull
    public final android.widget.ImageView ivCameraStatus;
    @NonNull
    public final android.widget.Button btnTakePhoto;
    @NonNull
    public final android.widget.TextView backRecognizingHint;
    @NonNull
    public final android.view.View backRecognizingMask;
    @NonNull
    public final android.view.View backDoneMark;
    @NonNull
    public final android.widget.Button btnNext;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clCameraTake;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clConfirm;
    @NonNull
    public final android.view.View dashLine;
    @NonNull
    public final android.widget.TextView tvCompliance;
    @NonNull
    public final LayoutOcrIdTypeColumnBinding layoutIdTypeColumn;
    @NonNull
    public final LayoutKycTipBinding layoutKycTip;

    static {
        INCLUDES.setIncludes(0, new String[]{"layout_ocr_id_type_column", "layout_kyc_tip"}, new int[]{25, 26},
                new int[]{R.layout.layout_ocr_id_type_column, R.layout.layout_kyc_tip});
        VIEW_IDS.put(R.id.ivFront, 1);
        VIEW_IDS.put(R.id.ivBack, 2);
        VIEW_IDS.put(R.id.cameraView, 3);
        VIEW_IDS.put(R.id.tvFrontLabel, 4);
        VIEW_IDS.put(R.id.tvBackLabel, 5);
        VIEW_IDS.put(R.id.layoutBack, 6);
        VIEW_IDS.put(R.id.layoutFront, 7);
        VIEW_IDS.put(R.id.btnRetakeForBack, 8);
        VIEW_IDS.put(R.id.cameraMask, 9);
        VIEW_IDS.put(R.id.btnRetakeForFront, 10);
        VIEW_IDS.put(R.id.frontRecognizingHint, 11);
        VIEW_IDS.put(R.id.frontRecognizingMask, 12);
        VIEW_IDS.put(R.id.frontDoneMark, 13);
        VIEW_IDS.put(R.id.confirmStateMask, 14);
        VIEW_IDS.put(R.id.ivCameraStatus, 15);
        VIEW_IDS.put(R.id.btnTakePhoto, 16);
        VIEW_IDS.put(R.id.backRecognizingHint, 17);
        VIEW_IDS.put(R.id.backRecognizingMask, 18);
        VIEW_IDS.put(R.id.backDoneMark, 19);
        VIEW_IDS.put(R.id.btnNext, 20);
        VIEW_IDS.put(R.id.clCameraTake, 21);
        VIEW_IDS.put(R.id.clConfirm, 22);
        VIEW_IDS.put(R.id.dashLine, 23);
        VIEW_IDS.put(R.id.tvCompliance, 24);
    }

    public FragmentOcrCameraBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, INCLUDES, VIEW_IDS));
    }

    private FragmentOcrCameraBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.ivFront = (android.widget.ImageView) bindings[1];
        this.ivBack = (android.widget.ImageView) bindings[2];
        this.cameraView = (android.view.View) bindings[3];
        this.tvFrontLabel = (android.widget.TextView) bindings[4];
        this.tvBackLabel = (android.widget.TextView) bindings[5];
        this.layoutBack = (android.widget.FrameLayout) bindings[6];
        this.layoutFront = (android.widget.FrameLayout) bindings[7];
        this.btnRetakeForBack = (android.widget.Button) bindings[8];
        this.cameraMask = (android.view.View) bindings[9];
        this.btnRetakeForFront = (android.widget.Button) bindings[10];
        this.frontRecognizingHint = (android.widget.TextView) bindings[11];
        this.frontRecognizingMask = (android.view.View) bindings[12];
        this.frontDoneMark = (android.view.View) bindings[13];
        this.confirmStateMask = (android.view.View) bindings[14];
        this.ivCameraStatus = (android.widget.ImageView) bindings[15];
        this.btnTakePhoto = (android.widget.Button) bindings[16];
        this.backRecognizingHint = (android.widget.TextView) bindings[17];
        this.backRecognizingMask = (android.view.View) bindings[18];
        this.backDoneMark = (android.view.View) bindings[19];
        this.btnNext = (android.widget.Button) bindings[20];
        this.clCameraTake = (androidx.constraintlayout.widget.ConstraintLayout) bindings[21];
        this.clConfirm = (androidx.constraintlayout.widget.ConstraintLayout) bindings[22];
        this.dashLine = (android.view.View) bindings[23];
        this.tvCompliance = (android.widget.TextView) bindings[24];
        this.layoutIdTypeColumn = (LayoutOcrIdTypeColumnBinding) bindings[25];
        setContainedBinding(this.layoutIdTypeColumn);
        this.layoutKycTip = (LayoutKycTipBinding) bindings[26];
        setContainedBinding(this.layoutKycTip);
        setRootTag(root);
        invalidateAll();
    }
}
