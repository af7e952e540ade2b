/*
 * Wraps the inflated search screen so code can reach ten of its views through typed final fields.
 * The public constructor has mapBindings walk the view tree once and fill an array by the slot
 * numbers in VIEW_IDS. The private constructor then casts each slot into its field, tags the root
 * and calls invalidateAll.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of activity_search: holds the views of activity_search that the code uses.
 */
public class ActivitySearchBinding extends PlainBinding {
    /**
     * Maps each view id to its array slot, numbered 1 to 10; slot 0 is left to the root, which
     * this class never reads.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.EditText etSearch;
    @NonNull
    public final android.widget.TextView tvSearch;
    @NonNull
    public final android.widget.LinearLayout layoutHotWords;
    @NonNull
    public final android.widget.LinearLayout hotWordsContainer;
    @NonNull
    public final android.widget.LinearLayout layoutHistory;
    @NonNull
    public final android.widget.TextView tvClearHistory;
    @NonNull
    public final android.widget.LinearLayout historyContainer;
    @NonNull
    public final android.widget.TextView tvEmpty;
    @NonNull
    public final android.widget.LinearLayout resultContainer;

    static {
        VIEW_IDS.put(R.id.ivBack, 1);
        VIEW_IDS.put(R.id.etSearch, 2);
        VIEW_IDS.put(R.id.tvSearch, 3);
        VIEW_IDS.put(R.id.layoutHotWords, 4);
        VIEW_IDS.put(R.id.hotWordsContainer, 5);
        VIEW_IDS.put(R.id.layoutHistory, 6);
        VIEW_IDS.put(R.id.tvClearHistory, 7);
        VIEW_IDS.put(R.id.historyContainer, 8);
        VIEW_IDS.put(R.id.tvEmpty, 9);
        VIEW_IDS.put(R.id.resultContainer, 10);
    }

    /**
     * Passes 11 as the array size, which is one more than the highest slot (10), so bindings[10]
     * is in range. The array is built inline because this(...) must be the first statement of the
     * constructor.
     */
    public ActivitySearchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }

    private ActivitySearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast throws ClassCastException if the view under that id has another class, so a
        // layout change must keep these field types in step.
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.etSearch = (android.widget.EditText) bindings[2];
        this.tvSearch = (android.widget.TextView) bindings[3];
        this.layoutHotWords = (android.widget.LinearLayout) bindings[4];
        this.hotWordsContainer = (android.widget.LinearLayout) bindings[5];
        this.layoutHistory = (android.widget.LinearLayout) bindings[6];
        this.tvClearHistory = (android.widget.TextView) bindings[7];
        this.historyContainer = (android.widget.LinearLayout) bindings[8];
        this.tvEmpty = (android.widget.TextView) bindings[9];
        this.resultContainer = (android.widget.LinearLayout) bindings[10];
        // Tagging the root lets DataBindingUtil find this binding again from its view.
        // invalidateAll runs last, after every final field is set.
        setRootTag(root);
        invalidateAll();
    }
}
