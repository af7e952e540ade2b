/*
 * Hilt plumbing for NewHomeFragment. On attach it builds, once, a context wrapper bound to this
 * fragment, then injects members through a lazily created component manager. getContext, the
 * layout inflater and the default ViewModel factory hand out Hilt-aware versions. The wrapper, the
 * component manager and the injected flag are each set at most once per instance, so reattaching
 * to a different activity is rejected.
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

public abstract class NewHomeBaseFragment<B extends ViewDataBinding> extends BaseMvvmFragment<B> implements GeneratedComponentManager<Object> {
    /**
     * Created on first use under componentManagerLock; volatile lets the unlocked null check see
     * only a fully built instance.
     */
    private volatile FragmentComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    private ContextWrapper componentContext;
    /**
     * Taken from the first attach context; when true, getContext keeps returning the wrapper after
     * the fragment detaches.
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
        // Only the activity that the existing wrapper already belongs to may attach again; any
        // other activity fails this check.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    private void initContext() {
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
        // Both onAttach overloads reach this method, so the flag limits injection to one call, and
        // the cast requires a NewHomeFragment.
        if (!injected) {
            injected = true;
            ((NewHomeFragmentInjector) this.generatedComponent())

                    .injectNewHomeFragment(((NewHomeFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // A detached fragment has no context unless the get-context fix is disabled
    @Override
    public Context getContext() {
        // Before any attach, contextFromParent is false and super.getContext() is null, so null is
        // returned; while attached, every call returns the same wrapper.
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
        // Views inflated through the clone get the fragment-bound wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
