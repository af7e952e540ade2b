/*
 * Gives typed access to 23 views of activity_ocr_module, plus the binding of the included
 * layout_ocr_id_type_column. The static block records the include and the id-to-slot map. The
 * public constructor hands both to mapBindings, which walks the inflated tree and fills a 25-slot
 * array. The private constructor casts each slot into its field, registers the included binding as
 * a child, then tags the root. Slot numbers are shared between the static block, the casts and the
 * array size, so adding a view means updating all three.
 */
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
    /**
     * Sized to the same 25 slots as the array that mapBindings builds.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(25);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.view.View backUploadMask;
    @NonNull
    public final android.view.View backUploadProgress;
    @NonNull
    public final android.widget.TextView btBackStartRecognize;
    @NonNull
    public final android.widget.TextView btFrontStartRecognize;
    @NonNull
    public final android.widget.Button btnRetakeForBack;
    @NonNull
    public final android.widget.Button btnRetakeForFront;
    @NonNull
    public final android.widget.Button btnTakePhoto;
    @NonNull
    public final android.view.View cameraView;
    @NonNull
    public final android.view.View frontUploadMask;
    @NonNull
    public final android.view.View frontUploadProgress;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivBackCameraShutter;
    @NonNull
    public final android.widget.ImageView ivBackViewResult;
    @NonNull
    public final android.widget.ImageView ivCameraFrame;
    @NonNull
    public final android.widget.ImageView ivCameraStatus;
    @NonNull
    public final android.widget.ImageView ivFront;
    @NonNull
    public final android.widget.ImageView ivFrontCameraShutter;
    @NonNull
    public final android.widget.ImageView ivFrontViewResult;
    @NonNull
    public final android.widget.LinearLayout llButtomTip;
    @NonNull
    public final android.widget.LinearLayout llCameraLayout;
    @NonNull
    public final com.briretia.core.view.CustomizedToolbar toolBar;
    @NonNull
    public final android.widget.TextView tvQa;
    @NonNull
    public final android.widget.TextView tvVerifyNext;
    @NonNull
    public final LayoutOcrIdTypeColumnBinding layoutIdTypeColumn;

    static {
        // The include lives in the view at slot 0, and its binding is placed in slot 24, after the
        // 23 id-mapped views.
        INCLUDES.setIncludes(0, new String[]{"layout_ocr_id_type_column"}, new int[]{24},
                new int[]{R.layout.layout_ocr_id_type_column});
        // Ids map to slots 1 to 23 in this order; slot 0 is not mapped by id, and slot 24 belongs
        // to the include.
        VIEW_IDS.put(R.id.backUploadMask, 1);
        VIEW_IDS.put(R.id.backUploadProgress, 2);
        VIEW_IDS.put(R.id.btBackStartRecognize, 3);
        VIEW_IDS.put(R.id.btFrontStartRecognize, 4);
        VIEW_IDS.put(R.id.btnRetakeForBack, 5);
        VIEW_IDS.put(R.id.btnRetakeForFront, 6);
        VIEW_IDS.put(R.id.btnTakePhoto, 7);
        VIEW_IDS.put(R.id.cameraView, 8);
        VIEW_IDS.put(R.id.frontUploadMask, 9);
        VIEW_IDS.put(R.id.frontUploadProgress, 10);
        VIEW_IDS.put(R.id.ivBack, 11);
        VIEW_IDS.put(R.id.ivBackCameraShutter, 12);
        VIEW_IDS.put(R.id.ivBackViewResult, 13);
        VIEW_IDS.put(R.id.ivCameraFrame, 14);
        VIEW_IDS.put(R.id.ivCameraStatus, 15);
        VIEW_IDS.put(R.id.ivFront, 16);
        VIEW_IDS.put(R.id.ivFrontCameraShutter, 17);
        VIEW_IDS.put(R.id.ivFrontViewResult, 18);
        VIEW_IDS.put(R.id.ll_buttom_tip, 19);
        VIEW_IDS.put(R.id.llCameraLayout, 20);
        VIEW_IDS.put(R.id.toolBar, 21);
        VIEW_IDS.put(R.id.tvQa, 22);
        VIEW_IDS.put(R.id.tvVerifyNext, 23);
    }

    public ActivityOcrModuleBinding(DataBindingComponent bindingComponent, View root) {
        // 25 counts slot 0, the id-mapped views in slots 1 to 23 and the include in slot 24, so
        // the size must cover the highest slot used.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, INCLUDES, VIEW_IDS));
    }

    private ActivityOcrModuleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Fields typed as plain View, such as this mask and cameraView, accept whatever view class
        // the layout declares.
        this.backUploadMask = (android.view.View) bindings[1];
        this.backUploadProgress = (android.view.View) bindings[2];
        this.btBackStartRecognize = (android.widget.TextView) bindings[3];
        this.btFrontStartRecognize = (android.widget.TextView) bindings[4];
        this.btnRetakeForBack = (android.widget.Button) bindings[5];
        this.btnRetakeForFront = (android.widget.Button) bindings[6];
        this.btnTakePhoto = (android.widget.Button) bindings[7];
        this.cameraView = (android.view.View) bindings[8];
        this.frontUploadMask = (android.view.View) bindings[9];
        this.frontUploadProgress = (android.view.View) bindings[10];
        this.ivBack = (android.widget.ImageView) bindings[11];
        this.ivBackCameraShutter = (android.widget.ImageView) bindings[12];
        this.ivBackViewResult = (android.widget.ImageView) bindings[13];
        this.ivCameraFrame = (android.widget.ImageView) bindings[14];
        this.ivCameraStatus = (android.widget.ImageView) bindings[15];
        this.ivFront = (android.widget.ImageView) bindings[16];
        this.ivFrontCameraShutter = (android.widget.ImageView) bindings[17];
        this.ivFrontViewResult = (android.widget.ImageView) bindings[18];
        // The layout id is ll_buttom_tip while the field is camel case; VIEW_IDS links them
        // through slot 19, not by name.
        this.llButtomTip = (android.widget.LinearLayout) bindings[19];
        this.llCameraLayout = (android.widget.LinearLayout) bindings[20];
        this.toolBar = (com.briretia.core.view.CustomizedToolbar) bindings[21];
        this.tvQa = (android.widget.TextView) bindings[22];
        this.tvVerifyNext = (android.widget.TextView) bindings[23];
        // Slot 24 holds the included layout's own binding object, which mapBindings creates,
        // rather than a plain view.
        this.layoutIdTypeColumn = (LayoutOcrIdTypeColumnBinding) bindings[24];
        // Registers the included binding as contained in this one, so the library treats it as a
        // child of this binding.
        setContainedBinding(this.layoutIdTypeColumn);
        // Stores this binding in the root view's tag, which is how the library later finds the
        // binding for a view; it runs only after every field is assigned.
        setRootTag(root);
        invalidateAll();
    }
}
