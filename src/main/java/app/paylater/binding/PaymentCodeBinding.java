/*
 * Binds the payment code screen: a toolbar, barcode and QR areas, and four included layouts for a
 * loading placeholder, a load error, a session expiry and tips, all driven by a
 * PaymentCodeViewModel. Setting the view model, or a change in one of its three Boolean LiveData,
 * sets bits in pendingFlags. executeBindings snapshots and clears those bits, re-reads and
 * re-observes only the LiveData whose bits are set, shows or hides the error and expired layouts,
 * and sets whether the barcode and QR views are clickable. The included bindings are invalidated,
 * given the lifecycle owner and executed together with this one.
 */
package app.paylater.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.paylater.BR;
import com.briretia.commonbiz.R;
import com.briretia.core.utils.ViewExKt;
import com.briretia.core.view.CustomizedToolbar;
import com.briretia.paylater.moudle.scan.vm.PaymentCodeViewModel;

public class PaymentCodeBinding extends PaymentCodeBindingBase {
    /**
     * 13 slots: the root at 0, two tagged views at 1 and 2, four includes at 3 to 6 and six mapped
     * ids at 7 to 12.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(13);
    private static final SparseIntArray VIEW_IDS;
    /* flag mapping
        flag 0 (0x1L): viewModel.error
        flag 1 (0x2L): layoutTips
        flag 2 (0x4L): viewModel.sessionExpired
        flag 3 (0x8L): layoutError
        flag 4 (0x10L): layoutShimmer
        flag 5 (0x20L): viewModel.codeClickable
        flag 6 (0x40L): layoutExpired
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): invalidate all
    flag mapping end*/
    private long pendingFlags = -1;

    static {
        // The includes sit under slot 0, the root. Each layout name gets its matching slot and
        // layout resource, so the placeholder lands in slot 3 and the tips in slot 6.
        INCLUDES.setIncludes(0, new String[]{"layout_payment_code_place_holder", "item_load_error", "item_session_expired",
                "layout_payment_code_tips"}, new int[]{3, 4, 5, 6},
                new int[]{R.layout.layout_payment_code_place_holder, R.layout.item_load_error,
                R.layout.item_session_expired, R.layout.layout_payment_code_tips});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.toolbar_container, 7);
        VIEW_IDS.put(R.id.bg_white, 8);
        VIEW_IDS.put(R.id.bar_title, 9);
        VIEW_IDS.put(R.id.bar_code, 10);
        VIEW_IDS.put(R.id.bar_content, 11);
        VIEW_IDS.put(R.id.qr_bg, 12);
    }

    public PaymentCodeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS));
    }
    private PaymentCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the local field count. Ids 0, 2 and 5 hold the observed LiveData, and 1, 3, 4 and 6
        // hold the included bindings, as in onFieldChange.
        super(bindingComponent, root, 7
            , (ImageView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[9]
            , (View) bindings[8]
            , (LoadErrorLayoutBinding) bindings[4]
            , (LinearLayout) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (View) bindings[12]
            , (ImageView) bindings[2]
            , (TipsLayoutBinding) bindings[6]
            , (ActionItemBindingBase) bindings[5]
            , (PlaceHolderLayoutBinding) bindings[3]
            , (CustomizedToolbar) bindings[7]
            );
        // Marks each included binding as contained by this one, so its rebinds run through this
        // binding instead of on their own.
        this.setContainedBinding(this.layoutError);
        this.barCodeContainer.setTag(null);
        this.contentLayout.setTag(null);
        this.ivQrCode.setTag(null);
        this.setContainedBinding(this.layoutTips);
        this.setContainedBinding(this.layoutExpired);
        this.setContainedBinding(this.layoutShimmer);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is part of every mask in executeBindings (0x181, 0x184, 0x1a0), so the
                // next pass re-reads all three LiveData and updates every bound view.
                pendingFlags = 0x100L;
        }
        // The included bindings keep their own dirty state, so each is invalidated separately.
        layoutShimmer.invalidateAll();
        layoutError.invalidateAll();
        layoutExpired.invalidateAll();
        layoutTips.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        // Pending work may sit only in an included binding, so each is checked after this
        // binding's own flags.
        if (layoutShimmer.hasPendingBindings()) {
            return true;
        }
        if (layoutError.hasPendingBindings()) {
            return true;
        }
        if (layoutExpired.hasPendingBindings()) {
            return true;
        }
        if (layoutTips.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PaymentCodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            pendingFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner also goes to each included binding, because a binding observes LiveData only
        // while it has a lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        layoutShimmer.setLifecycleOwner(lifecycleOwner);
        layoutError.setLifecycleOwner(lifecycleOwner);
        layoutExpired.setLifecycleOwner(lifecycleOwner);
        layoutTips.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers are local field ids; 0, 2 and 5 match the slots passed to
        // updateLiveDataRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeError((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeTipsLayout((TipsLayoutBinding) object, fieldId);
            case 2 :
                return onChangeSessionExpired((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3 :
                return onChangeLoadErrorLayout((LoadErrorLayoutBinding) object, fieldId);
            case 4 :
                return onChangePlaceHolderLayout((PlaceHolderLayoutBinding) object, fieldId);
            case 5 :
                return onChangeCodeClickable((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 6 :
                return onChangeSessionExpiredLayout((ActionItemBindingBase) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler acts only on BR.all: it ORs its bit into pendingFlags and returns true so that
     * a rebind is scheduled. Any other field id returns false. The include bits 0x2, 0x8, 0x10 and
     * 0x40 appear in no mask in executeBindings, so they only mark the binding as pending.
     */
    private boolean onChangeLoadErrorLayout(LoadErrorLayoutBinding LoadErrorLayout, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    pendingFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTipsLayout(TipsLayoutBinding TipsLayout, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    pendingFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSessionExpiredLayout(ActionItemBindingBase SessionExpiredLayout, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    pendingFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlaceHolderLayout(PlaceHolderLayoutBinding PlaceHolderLayout, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    pendingFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCodeClickable(androidx.lifecycle.MutableLiveData CodeClickable, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    pendingFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Example: a change to the error LiveData sets 0x1. Then 0x1 & 0x181 is nonzero but 0x1 &
     * 0x184 and 0x1 & 0x1a0 are zero, so only the error layout's visibility is recomputed.
     */
    private boolean onChangeError(androidx.lifecycle.MutableLiveData Error, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSessionExpired(androidx.lifecycle.MutableLiveData SessionExpired, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    pendingFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The snapshot and reset happen under the same lock the setters use, so a change that
            // arrives during this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        PaymentCodeViewModel viewModel = mViewModel;
        boolean codeClickable;
        boolean errorVisible;
        boolean sessionExpiredVisible;

        // 0x1a5 is the union of the three masks below; if none of their bits is set, no LiveData
        // is read.
        if ((dirtyFlags & 0x1a5L) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                androidx.lifecycle.LiveData<Boolean> error = null;
                if (viewModel != null) {
                    // read viewModel.errorState
                    error = viewModel.getErrorState();
                }
                // Observes the current LiveData in slot 0 and replaces any earlier one there; null
                // clears the slot.
                updateLiveDataRegistration(0, error);
                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // value hides the error layout.
                errorVisible = ViewDataBinding.safeUnbox(error != null ? error.getValue() : null);
            } else {
                // This default is never applied, because the update below checks the same mask.
                errorVisible = false;
            }

            if ((dirtyFlags & 0x184L) != 0) {
                androidx.lifecycle.LiveData<Boolean> sessionExpired = null;
                if (viewModel != null) {
                    // read viewModel.sessionExpired
                    sessionExpired = viewModel.getSessionExpired();
                }
                updateLiveDataRegistration(2, sessionExpired);
                sessionExpiredVisible = ViewDataBinding.safeUnbox(sessionExpired != null ? sessionExpired.getValue() : null);
            } else {
                sessionExpiredVisible = false;
            }

            if ((dirtyFlags & 0x1a0L) != 0) {
                androidx.lifecycle.LiveData<Boolean> clickable = null;
                if (viewModel != null) {
                    // read viewModel.barcodeVisible
                    clickable = viewModel.getBarcodeVisible();
                }
                // The clickable state comes from getBarcodeVisible and is observed in slot 5.
                updateLiveDataRegistration(5, clickable);
                codeClickable = ViewDataBinding.safeUnbox(clickable != null ? clickable.getValue() : null);
            } else {
                codeClickable = false;
            }
        } else {
            codeClickable = false;
            sessionExpiredVisible = false;
            errorVisible = false;
        }
        // Each view update uses the same mask as its read, so a value is written only when it was
        // just recomputed.
        if ((dirtyFlags & 0x181L) != 0) {
            ViewExKt.setVisible(this.layoutError.getRoot(), errorVisible);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.barCodeContainer.setClickable(codeClickable);
            this.ivQrCode.setClickable(codeClickable);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            ViewExKt.setVisible(this.layoutExpired.getRoot(), sessionExpiredVisible);
        }
        // Each included binding then runs its own pending pass, after this binding's views are
        // updated.
        executeBindingsOn(layoutShimmer);
        executeBindingsOn(layoutError);
        executeBindingsOn(layoutExpired);
        executeBindingsOn(layoutTips);
    }
}
