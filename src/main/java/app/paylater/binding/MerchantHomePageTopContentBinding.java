/*
 * Binds the top part of a merchant home page: twelve views, from logo and name to the follow,
 * distance, in-store and show-more controls, are found in one walk of the root and stored in final
 * fields. VIEW_IDS assigns each id a slot from 1 to 12, mapBindings returns them in a 13-slot
 * array, and the private constructor casts each slot to its widget type before tagging the root
 * and requesting the first rebind.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of merchant_home_page_top_content: holds the views of merchant_home_page_top_content
 * that the code uses.
 */
public class MerchantHomePageTopContentBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.view.View colInStore;
    @NonNull
    public final com.briretia.paylater.widget.FoldableTagLayout flTags;
    @NonNull
    public final android.widget.ImageView ivLogo;
    @NonNull
    public final android.widget.ImageView ivShowMore;
    @NonNull
    public final android.widget.TextView tvDistance;
    @NonNull
    public final android.widget.TextView tvFollow;
    @NonNull
    public final android.widget.TextView tvFollowerCount;
    @NonNull
    public final android.widget.TextView tvInStore;
    @NonNull
    public final android.widget.TextView tvMerchantName;
    @NonNull
    public final android.widget.TextView tvMerchantStoreDescription;
    @NonNull
    public final android.widget.TextView tvShowLess;
    @NonNull
    public final android.view.View viewHeaderSpace;

    static {
        // Slots run 1 to 12 in the same order as the field assignments below; a new view needs the
        // next free slot and a larger count in the public constructor.
        VIEW_IDS.put(R.id.colInStore, 1);
        VIEW_IDS.put(R.id.flTags, 2);
        VIEW_IDS.put(R.id.ivLogo, 3);
        VIEW_IDS.put(R.id.ivShowMore, 4);
        VIEW_IDS.put(R.id.tvDistance, 5);
        VIEW_IDS.put(R.id.tvFollow, 6);
        VIEW_IDS.put(R.id.tvFollowerCount, 7);
        VIEW_IDS.put(R.id.tvInStore, 8);
        VIEW_IDS.put(R.id.tvMerchantName, 9);
        VIEW_IDS.put(R.id.tvMerchantStoreDescription, 10);
        VIEW_IDS.put(R.id.tvShowLess, 11);
        VIEW_IDS.put(R.id.viewHeaderSpace, 12);
    }

    public MerchantHomePageTopContentBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the highest slot, 12, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, VIEW_IDS));
    }

    private MerchantHomePageTopContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.colInStore = (android.view.View) bindings[1];
        // flTags is cast to FoldableTagLayout, so the view at R.id.flTags must be of that class or
        // the cast throws ClassCastException.
        this.flTags = (com.briretia.paylater.widget.FoldableTagLayout) bindings[2];
        this.ivLogo = (android.widget.ImageView) bindings[3];
        this.ivShowMore = (android.widget.ImageView) bindings[4];
        this.tvDistance = (android.widget.TextView) bindings[5];
        this.tvFollow = (android.widget.TextView) bindings[6];
        this.tvFollowerCount = (android.widget.TextView) bindings[7];
        this.tvInStore = (android.widget.TextView) bindings[8];
        this.tvMerchantName = (android.widget.TextView) bindings[9];
        this.tvMerchantStoreDescription = (android.widget.TextView) bindings[10];
        this.tvShowLess = (android.widget.TextView) bindings[11];
        this.viewHeaderSpace = (android.view.View) bindings[12];
        setRootTag(root);
        invalidateAll();
    }
}
