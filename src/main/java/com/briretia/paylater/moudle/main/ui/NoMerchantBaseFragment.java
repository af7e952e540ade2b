/*
 * Hilt base for NoMerchantHomeFragment. Attaching creates a single context wrapper tied to this
 * fragment, then injects members through a component manager built on first use. The context, the
 * inflater and the default ViewModel factory are all replaced with Hilt-aware versions. The
 * wrapper and the injection are set up at most once per instance, and a later attach to a
 * different activity is refused.
 */
package com.briretia.paylater.moudle.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvvm.base.BaseMvvmFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class NoMerchantBaseFragment<B extends ViewDataBinding> extends BaseMvvmFragment<B> implements GeneratedComponentManager<Object> {
    /**
     * Double-checked locking with componentManagerLock builds this once; volatile keeps the
     * unlocked read from seeing a partly built manager.
     */
    private volatile FragmentComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    private ContextWrapper componentContext;
    /**
     * Read from the context of the first attach; if true, getContext still returns the wrapper
     * after detach.
     */
    private boolean contextFromParent;
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A repeat attach must target the activity that the current wrapper wraps; otherwise this
        // check fails.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    private void initContext() {
        // Runs only once: later attaches keep the first wrapper and flag.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFromParent = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManagerInstance == null) {
            synchronized (componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        // Reached from both onAttach overloads; the flag allows one injection, and the cast needs
        // this to be a NoMerchantHomeFragment.
        if (!injected) {
            injected = true;
            ((NoMerchantHomeFragmentInjector) this.generatedComponent())

                    .injectNoMerchantHomeFragment(((NoMerchantHomeFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // A detached fragment has no context unless the get-context fix is disabled
    @Override
    public Context getContext() {
        // Never attached: super.getContext() is null and contextFromParent is false, so null is
        // returned. Attached: the stored wrapper is returned each time.
        if (super.getContext() == null && !contextFromParent) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the fragment-bound wrapper as their context through this clone.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
