package com.briretia.paylater.widget.webview.ui.sheet;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kd.f_2;

import md.c_2;
import md.d_2;
import md.e_2;

/**
 * Base for MerchantInfoBottomSheet. It wraps the host context and injects members on first attach.
 */
public abstract class HiltMerchantInfoBottomSheet extends BottomSheetDialogFragment implements c_2 {

    private ContextWrapper componentContext;

    private boolean hasExternalContext;

    /**
     * volatile so the double-checked lock publishes a fully built manager to other threads.
     */
    private volatile f_2 componentManagerHolder;

    private final Object componentLock = new Object();

    private boolean injected = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects attaching to a different activity after the wrapper exists, because the wrapper
        // keeps the first one.
        d_2.c(
                componentContext == null || f_2.d(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        inject();
    }

    /**
     * Package-private, so only classes in this package can extend it.
     */
    HiltMerchantInfoBottomSheet() {
    }

    /**
     * Built once; reattaching reuses the wrapper and the hasExternalContext value.
     */
    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = f_2.b(super.getContext(), this);
            hasExternalContext = gd.a_2.a(super.getContext());
        }
    }

    public final f_2 componentManager() {
        if (componentManagerHolder == null) {
            synchronized (componentLock) {
                if (componentManagerHolder == null) {
                    componentManagerHolder = createComponentManager();
                }
            }
        }
        return componentManagerHolder;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void inject() {
        // Both onAttach overloads reach this, and the flag keeps injection to one run.
        if (!injected) {
            injected = true;
            MerchantInfoBottomSheetInjector injector = (MerchantInfoBottomSheetInjector) generatedComponent();
            injector.injectMerchantInfoSheet((MerchantInfoBottomSheet) e_2.a(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null instead of wrapping a missing context when no external context was
        // recorded.
        if (super.getContext() == null && !hasExternalContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return jd.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the context from f_2.c, not the host's.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }
}
