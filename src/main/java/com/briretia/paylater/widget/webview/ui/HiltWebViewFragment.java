/*
 * Base web fragment that attaches Hilt injection to an AbstractWebFragment. On attach it wraps the
 * host context with FragmentComponentManager.createContextWrapper. inject() then casts the lazily
 * built component to WebViewFragmentInjector and injects this object as a WebViewFragment, once.
 * getContext() and onGetLayoutInflater both hand out that wrapper instead of the plain host
 * context, and the default view-model factory is routed through Hilt.
 */
package com.briretia.paylater.widget.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.paylater.widget.webview.common.AbstractWebFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltWebViewFragment<B extends ViewDataBinding> extends AbstractWebFragment<B> implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;

    /**
     * Set together with the wrapper; when true, getContext keeps returning the wrapper even after
     * the host context is gone.
     */
    private boolean hasExternalContext;

    private volatile FragmentComponentManager componentManagerHolder;

    private final Object componentLock = new Object();

    /**
     * Guards inject(): both onAttach overloads call it, and only the first call injects.
     */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // Fragment.onAttach(Context) itself calls onAttach(Activity) when the host has an
        // activity, so the steps below may already have run; the null check and the injected flag
        // make the repeat a no-op.
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when the fragment is reattached to a different activity than the one its existing
        // wrapper was built for.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        inject();
    }

    private void initComponentContext() {
        // Only the first call builds the wrapper, so componentContext stays tied to the first host
        // context.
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
            WebViewFragmentInjector injector = (WebViewFragmentInjector) generatedComponent();
            injector.injectWebViewFragment((WebViewFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Detached and not told to keep the wrapper: report no context, as Fragment itself does.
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
        // The cloned inflater uses the context from FragmentComponentManager.createContextWrapper, so views inflated here see that context
        // instead of the host's.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
