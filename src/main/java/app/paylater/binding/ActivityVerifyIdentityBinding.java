/*
 * Binds the identity verification screen: 25 direct views and one included layout that gets its
 * own LayoutOcrIdTypeColumnBinding. The direct views cover the camera preview and overlay, front
 * and back image frames, upload indicators, buttons, toolbar and scroll content. mapBindings walks
 * the tree with both INCLUDES and VIEW_IDS, placing views in slots 1 to 25 and the included
 * binding in slot 26. The private constructor casts each slot, attaches the child binding, tags
 * the root and invalidates. The viewModel field is a plain holder that the screen sets and reads
 * back.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_verify_identity: holds the views of activity_verify_identity that the code
 * uses; its variables are kept for the screen to read back.
 */
public class ActivityVerifyIdentityBinding extends PlainBinding {
    /**
     * Sized 27, the same as the bindings array, so it covers every slot index from 0 to 26.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(27);
    /**
     * Holds ids for slots 1 to 25 only. The included layout is not listed here because INCLUDES
     * declares it.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnBottomNext;
    @NonNull
    public final android.widget.Button btnRetakeForBack;
    @NonNull
    public final android.widget.Button btnRetakeForFront;
    @NonNull
    public final com.briretia.core.widget.VisibleObserveableImageButton btnTakePhoto;
    @NonNull
    public final android.view.View cameraOverlay;
    @NonNull
    public final io.fotoapparat.view.CameraView cameraView;
    @NonNull
    public final android.widget.FrameLayout fragmentContainer;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivBackDone;
    @NonNull
    public final android.widget.ImageView ivFront;
    @NonNull
    public final android.widget.ImageView ivFrontDone;
    @NonNull
    public final android.widget.ImageView ivStatus;
    @NonNull
    public final android.widget.FrameLayout layoutBack;
    @NonNull
    public final android.widget.FrameLayout layoutFront;
    @NonNull
    public final android.widget.FrameLayout layoutTakePhoto;
    @NonNull
    public final android.widget.LinearLayout llBackUploading;
    @NonNull
    public final android.widget.LinearLayout llButtomTip;
    @NonNull
    public final android.widget.LinearLayout llFrontUploading;
    @NonNull
    public final androidx.core.widget.NestedScrollView svContent;
    @NonNull
    public final com.briretia.core.view.CustomizedToolbar toolBar;
    @NonNull
    public final android.widget.TextView tvBackLabel;
    @NonNull
    public final android.widget.TextView tvBackUploading;
    @NonNull
    public final android.widget.TextView tvFrontLabel;
    @NonNull
    public final android.widget.TextView tvFrontUploading;
    @NonNull
    public final android.widget.TextView tvQa;
    @NonNull
    public final LayoutOcrIdTypeColumnBinding layoutIdTypeColumn;
    /**
     * Kept as a plain Object. Within this class, only the getter reads it, and nothing here binds
     * it to views.
     */
    private Object viewModel;

    static {
        // Declares that the root view, at slot 0, holds an include of layout_ocr_id_type_column
        // whose binding goes into slot 26. The three arrays are parallel, with one entry per
        // include.
        INCLUDES.setIncludes(0, new String[]{"layout_ocr_id_type_column"}, new int[]{26},
                new int[]{R.layout.layout_ocr_id_type_column});
        VIEW_IDS.put(R.id.btnBottomNext, 1);
        VIEW_IDS.put(R.id.btnRetakeForBack, 2);
        VIEW_IDS.put(R.id.btnRetakeForFront, 3);
        VIEW_IDS.put(R.id.btnTakePhoto, 4);
        VIEW_IDS.put(R.id.cameraOverlay, 5);
        VIEW_IDS.put(R.id.cameraView, 6);
        VIEW_IDS.put(R.id.fragmentContainer, 7);
        VIEW_IDS.put(R.id.ivBack, 8);
        VIEW_IDS.put(R.id.ivBackDone, 9);
        VIEW_IDS.put(R.id.ivFront, 10);
        VIEW_IDS.put(R.id.ivFrontDone, 11);
        VIEW_IDS.put(R.id.ivStatus, 12);
        VIEW_IDS.put(R.id.layoutBack, 13);
        VIEW_IDS.put(R.id.layoutFront, 14);
        VIEW_IDS.put(R.id.layoutTakePhoto, 15);
        VIEW_IDS.put(R.id.llBackUploading, 16);
        // The id is ll_buttom_tip while the field is llButtomTip, so a rename has to handle both
        // spellings.
        VIEW_IDS.put(R.id.ll_buttom_tip, 17);
        VIEW_IDS.put(R.id.llFrontUploading, 18);
        VIEW_IDS.put(R.id.svContent, 19);
        VIEW_IDS.put(R.id.toolBar, 20);
        VIEW_IDS.put(R.id.tvBackLabel, 21);
        VIEW_IDS.put(R.id.tvBackUploading, 22);
        VIEW_IDS.put(R.id.tvFrontLabel, 23);
        VIEW_IDS.put(R.id.tvFrontUploading, 24);
        VIEW_IDS.put(R.id.tvQa, 25);
    }

    public ActivityVerifyIdentityBinding(DataBindingComponent bindingComponent, View root) {
        // 27 counts 25 views, the included binding at 26 and slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, INCLUDES, VIEW_IDS));
    }

    private ActivityVerifyIdentityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnBottomNext = (android.widget.Button) bindings[1];
        this.btnRetakeForBack = (android.widget.Button) bindings[2];
        this.btnRetakeForFront = (android.widget.Button) bindings[3];
        // These casts require the layout to declare exactly these classes, or subclasses: the
        // app's VisibleObserveableImageButton here and fotoapparat's CameraView two lines down.
        this.btnTakePhoto = (com.briretia.core.widget.VisibleObserveableImageButton) bindings[4];
        this.cameraOverlay = (android.view.View) bindings[5];
        this.cameraView = (io.fotoapparat.view.CameraView) bindings[6];
        this.fragmentContainer = (android.widget.FrameLayout) bindings[7];
        this.ivBack = (android.widget.ImageView) bindings[8];
        this.ivBackDone = (android.widget.ImageView) bindings[9];
        this.ivFront = (android.widget.ImageView) bindings[10];
        this.ivFrontDone = (android.widget.ImageView) bindings[11];
        this.ivStatus = (android.widget.ImageView) bindings[12];
        this.layoutBack = (android.widget.FrameLayout) bindings[13];
        this.layoutFront = (android.widget.FrameLayout) bindings[14];
        this.layoutTakePhoto = (android.widget.FrameLayout) bindings[15];
        this.llBackUploading = (android.widget.LinearLayout) bindings[16];
        this.llButtomTip = (android.widget.LinearLayout) bindings[17];
        this.llFrontUploading = (android.widget.LinearLayout) bindings[18];
        this.svContent = (androidx.core.widget.NestedScrollView) bindings[19];
        this.toolBar = (com.briretia.core.view.CustomizedToolbar) bindings[20];
        this.tvBackLabel = (android.widget.TextView) bindings[21];
        this.tvBackUploading = (android.widget.TextView) bindings[22];
        this.tvFrontLabel = (android.widget.TextView) bindings[23];
        this.tvFrontUploading = (android.widget.TextView) bindings[24];
        this.tvQa = (android.widget.TextView) bindings[25];
        // Slot 26 holds a binding object, not a View, because INCLUDES told mapBindings to bind
        // the included layout there.
        this.layoutIdTypeColumn = (LayoutOcrIdTypeColumnBinding) bindings[26];
        // Links the included binding to this one as its container. It comes after the field is
        // assigned so that it receives the included binding itself.
        setContainedBinding(this.layoutIdTypeColumn);
        setRootTag(root);
        invalidateAll();
    }

    public Object getViewModel() {
        return viewModel;
    }

    /**
     * Only stores the reference. It neither invalidates nor rebinds, so no view changes as a
     * result of this call.
     */
    public void setViewModel(Object viewModel) {
        this.viewModel = viewModel;
    }
}
