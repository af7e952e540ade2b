/*
 * Hilt injection base for a BottomSheetDialogFragment that is injected as a
 * MerchantPromotionBannersBottomSheet. Attaching through either onAttach overload prepares a
 * FragmentComponentManager context wrapper once. It then calls inject(), which casts the lazily
 * built component to MerchantPromotionBannersBottomSheetInjector and calls
 * injectMerchantPromotionBannersSheet a single time. The wrapper is what getContext() and inflated
 * views see, and the default view-model factory is wrapped by Hilt.
 */
package com.briretia.paylater.widget.webview.ui.sheet;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltMerchantPromotionBannersBottomSheet extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {

    /**
     * Built from super.getContext() on first use; the inflater and getContext both supply this
     * wrapper.
     */
    private ContextWrapper componentContext;

    /**
     * Read only by getContext, to decide whether a detached fragment still returns the wrapper.
     */
    private boolean hasExternalContext;

    private volatile FragmentComponentManager componentManagerHolder;

    private final Object componentLock = new Object();

    /**
     * True after the first inject() call and stays true for the life of this instance.
     */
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
        // Guards against reusing one instance across activities: the stored wrapper's activity
        // must be the one passed in.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        inject();
    }

    HiltMerchantPromotionBannersBottomSheet() {
    }

    private void initComponentContext() {
        // The null check keeps the first wrapper and the flag computed with it; both onAttach
        // overloads and getContext may call this.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasExternalContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManagerHolder == null) {
            synchronized (componentLock) {
                if (componentManagerHolder == null) {
                    componentManagerHolder = createComponentManager();
                }
            }
        }
        return componentManagerHolder;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // The cast assumes the component implements
            // MerchantPromotionBannersBottomSheetInjector, and UnsafeCasts lets this base class
            // pass itself as the concrete sheet.
            MerchantPromotionBannersBottomSheetInjector injector = (MerchantPromotionBannersBottomSheetInjector) generatedComponent();
            injector.injectMerchantPromotionBannersSheet((MerchantPromotionBannersBottomSheet) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasExternalContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the context from FragmentComponentManager.createContextWrapper, not the host's.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
