package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briretia.commonbiz.R;

/**
 * Binding of fragment_mailing_address_confirm: holds the root of fragment_mailing_address_confirm.
 */
public class FragmentMailingAddressConfirmBinding extends PlainBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public FragmentMailingAddressConfirmBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }

    private FragmentMailingAddressConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentMailingAddressConfirmBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_mailing_address_confirm, parent, attachToParent);
    }
}
