package app.paylater.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the payment code tips (layout_payment_code_tips): the enlarged bar code with its
 * number, the tips and the button that shows the code.
 */
public abstract class TipsLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivBarCode;
    @NonNull
    public final android.widget.Button btnShowCode;
    @NonNull
    public final android.widget.LinearLayout llTips;
    @NonNull
    public final android.view.View tipsBg;
    @NonNull
    public final android.widget.TextView tvCode;

    protected TipsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivBarCode
        , android.widget.Button btnShowCode
        , android.widget.LinearLayout llTips
        , android.view.View tipsBg
        , android.widget.TextView tvCode
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBarCode = ivBarCode;
        this.btnShowCode = btnShowCode;
        this.llTips = llTips;
        this.tipsBg = tipsBg;
        this.tvCode = tvCode;
    }
}
