/*
 * Binds fragment_new_home to two fields, the scroll view and the feed column, read from a 2-slot
 * array with no included layouts.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_new_home: holds the scroll view of the home page and the column its feeds
 * are shown in.
 */
public class FragmentNewHomeBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final android.widget.LinearLayout llFeeds;

    static {
        // The scroll view takes slot 0 and the feed column slot 1, which is why the array is sized
        // 2.
        VIEW_IDS.put(R.id.scrollView, 0);
        VIEW_IDS.put(R.id.llFeeds, 1);
    }

    public FragmentNewHomeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private FragmentNewHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The casts fail at construction if either view's type in the layout changes.
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.llFeeds = (android.widget.LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
}
