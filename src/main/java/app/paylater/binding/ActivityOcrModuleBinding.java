package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_ocr_module: holds the views of activity_ocr_module that the code uses.
 */
public class ActivityOcrModuleBinding extends PlainBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(25);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.ProgressBar toolBar;
    @NonNull
    public final android.widget.TextView tvQa;
    @NonNull
    public final android.widget.Button btnRetakeForFront;
    @NonNull
    public final android.widget.ImageView ivCameraStatus;
    @NonNull
    public final android.widget.ImageView ivFrontViewResult;
    @NonNull
    public final android.widget.ImageView ivFront;
    @NonNull
    public final android.widget.Button btnRetakeForBack;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivBackViewResult;
    @NonNull
    public final android.widget.TextView tvVerifyNext;
    @NonNull
    public final android.widget.TextView llButtomTip;
    @NonNull
    public final android.widget.LinearLayout llCameraLayout;
    @NonNull
    public final android.view.View backUploadMask;
    @NonNull
    public final android.view.View backUploadProgress;
    @NonNull
    public final android.view.View frontUploadMask;
    @NonNull
    public final android.view.View frontUploadProgress;
    @NonNull
    public final android.view.View cameraView;
    @NonNull
    public final android.widget.Button btnTakePhoto;
    @NonNull
    public final android.widget.ImageView ivFrontCameraShutter;
    @NonNull
    public final android.widget.TextView btFrontStartRecognize;
    @NonNull
    public final android.widget.ImageView ivBackCameraShutter;
    @NonNull
    public final android.widget.TextView btBackStartRecognize;
    @NonNull
    public final android.widget.ImageView ivCameraFrame;
    @NonNull
    public final LayoutOcrIdTypeColumnBinding layoutIdTypeColumn;

    static {
        INCLUDES.setIncludes(0, new String[]{"layout_ocr_id_type_column"}, new int[]{24},
                new int[]{R.layout.layout_ocr_id_type_column});
        VIEW_IDS.put(R.id.toolBar, 1);
        VIEW_IDS.put(R.id.tvQa, 2);
        VIEW_IDS.put(R.id.btnRetakeForFront, 3);
        VIEW_IDS.put(R.id.ivCameraStatus, 4);
        VIEW_IDS.put(R.id.ivFrontViewResult, 5);
        VIEW_IDS.put(R.id.ivFront, 6);
        VIEW_IDS.put(R.id.btnRetakeForBack, 7);
        VIEW_IDS.put(R.id.ivBack, 8);
        VIEW_IDS.put(R.id.ivBackViewResult, 9);
        VIEW_IDS.put(R.id.tvVerifyNext, 10);
        VIEW_IDS.put(R.id.ll_buttom_tip, 11);
        VIEW_IDS.put(R.id.llCameraLayout, 12);
        VIEW_IDS.put(R.id.backUploadMask, 13);
        VIEW_IDS.put(R.id.backUploadProgress, 14);
        VIEW_IDS.put(R.id.frontUploadMask, 15);
        VIEW_IDS.put(R.id.frontUploadProgress, 16);
        VIEW_IDS.put(R.id.cameraView, 17);
        VIEW_IDS.put(R.id.btnTakePhoto, 18);
        VIEW_IDS.put(R.id.ivFrontCameraShutter, 19);
        VIEW_IDS.put(R.id.btFrontStartRecognize, 20);
        VIEW_IDS.put(R.id.ivBackCameraShutter, 21);
        VIEW_IDS.put(R.id.btBackStartRecognize, 22);
        VIEW_IDS.put(R.id.ivCameraFrame, 23);
    }

    public ActivityOcrModuleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, INCLUDES, VIEW_IDS));
    }

    private ActivityOcrModuleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.toolBar = (android.widget.ProgressBar) bindings[1];
        this.tvQa = (android.widget.TextView) bindings[2];
        this.btnRetakeForFront = (android.widget.Button) bindings[3];
        this.ivCameraStatus = (android.widget.ImageView) bindings[4];
        this.ivFrontViewResult = (android.widget.ImageView) bindings[5];
        this.ivFront = (android.widget.ImageView) bindings[6];
        this.btnRetakeForBack = (android.widget.Button) bindings[7];
        this.ivBack = (android.widget.ImageView) bindings[8];
        this.ivBackViewResult = (android.widget.ImageView) bindings[9];
        this.tvVerifyNext = (android.widget.TextView) bindings[10];
        this.llButtomTip = (android.widget.TextView) bindings[11];
        this.llCameraLayout = (android.widget.LinearLayout) bindings[12];
        this.backUploadMask = (android.view.View) bindings[13];
        this.backUploadProgress = (android.view.View) bindings[14];
        this.frontUploadMask = (android.view.View) bindings[15];
        this.frontUploadProgress = (android.view.View) bindings[16];
        this.cameraView = (android.view.View) bindings[17];
        this.btnTakePhoto = (android.widget.Button) bindings[18];
        this.ivFrontCameraShutter = (android.widget.ImageView) bindings[19];
        this.btFrontStartRecognize = (android.widget.TextView) bindings[20];
        this.ivBackCameraShutter = (android.widget.ImageView) bindings[21];
        this.btBackStartRecognize = (android.widget.TextView) bindings[22];
        this.ivCameraFrame = (android.widget.ImageView) bindings[23];
        this.layoutIdTypeColumn = (LayoutOcrIdTypeColumnBinding) bindings[24];
        setContainedBinding(this.layoutIdTypeColumn);
        setRootTag(root);
        invalidateAll();
    }
}
