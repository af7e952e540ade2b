/*
 * Binds view_id_card_layout and exposes ten of its views as fields. The public constructor
 * collects them in one walk of the view tree through mapBindings, keyed by VIEW_IDS. The private
 * constructor casts each slot into its field, then tags the root and queues the first rebind,
 * which PlainBinding turns into clearing the pending flag.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of view_id_card_layout: holds the views of view_id_card_layout that the code uses.
 */
public class ViewIdCardLayoutBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.Button btnRetake;
    @NonNull
    public final android.widget.ImageView ivPhoto;
    @NonNull
    public final android.widget.FrameLayout layoutUpload;
    @NonNull
    public final android.view.View loadingView;
    @NonNull
    public final android.view.View photoMask;
    @NonNull
    public final android.view.View successFrame;
    @NonNull
    public final android.widget.ImageView successIcon;
    @NonNull
    public final android.widget.TextView tvLabel;
    @NonNull
    public final android.widget.TextView uploadHint;
    @NonNull
    public final android.widget.ImageView uploadIcon;

    static {
        // Slots run from 1 to 10, and the constructor sizes the array at 11 so that slot 10 fits.
        // A new view needs its id here, a larger size there and a matching cast.
        VIEW_IDS.put(R.id.btnRetake, 1);
        VIEW_IDS.put(R.id.ivPhoto, 2);
        VIEW_IDS.put(R.id.layoutUpload, 3);
        VIEW_IDS.put(R.id.loadingView, 4);
        VIEW_IDS.put(R.id.photoMask, 5);
        VIEW_IDS.put(R.id.successFrame, 6);
        VIEW_IDS.put(R.id.successIcon, 7);
        VIEW_IDS.put(R.id.tvLabel, 8);
        VIEW_IDS.put(R.id.uploadHint, 9);
        VIEW_IDS.put(R.id.uploadIcon, 10);
    }

    public ViewIdCardLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }

    private ViewIdCardLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnRetake = (android.widget.Button) bindings[1];
        this.ivPhoto = (android.widget.ImageView) bindings[2];
        this.layoutUpload = (android.widget.FrameLayout) bindings[3];
        // loadingView, photoMask and successFrame are typed as plain View, so a view of any type
        // carrying those ids casts.
        this.loadingView = (android.view.View) bindings[4];
        this.photoMask = (android.view.View) bindings[5];
        this.successFrame = (android.view.View) bindings[6];
        this.successIcon = (android.widget.ImageView) bindings[7];
        this.tvLabel = (android.widget.TextView) bindings[8];
        this.uploadHint = (android.widget.TextView) bindings[9];
        this.uploadIcon = (android.widget.ImageView) bindings[10];
        setRootTag(root);
        // Runs only after every field is set and the root is tagged; the rebind it queues just
        // clears the pending flag.
        invalidateAll();
    }
}
