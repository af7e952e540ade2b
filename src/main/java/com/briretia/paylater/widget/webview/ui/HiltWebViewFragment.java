package com.briretia.paylater.widget.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.paylater.widget.webview.common.AbstractWebFragment;

import kd.f_2;

import md.c_2;
import md.d_2;
import md.e_2;

/**
 * Base for WebViewFragment. It wraps the host context, injects members on first attach and
 * supplies the view model factory.
 */
public abstract class HiltWebViewFragment<B extends ViewDataBinding> extends AbstractWebFragment<B> implements c_2 {
    private ContextWrapper componentContext;

    private boolean hasExternalContext;

    /**
     * volatile so the double-checked lock in componentManager() hands other threads a fully built
     * instance.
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
        // Rejects attaching to a different activity once the wrapper exists, because the kept
        // wrapper would still refer to the first one.
        d_2.c(
                componentContext == null || f_2.d(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        inject();
    }

    /**
     * Built once; later attaches reuse the same wrapper and the same hasExternalContext value.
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

    /**
     * Both onAttach overloads call this, and the flag keeps injection to one run.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            WebViewFragmentInjector injector = (WebViewFragmentInjector) generatedComponent();
            injector.injectWebViewFragment((WebViewFragment) e_2.a(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no host context and no external context, return null instead of building a wrapper.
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
        // The cloned inflater uses the context from f_2.c, so views inflated here see that context
        // instead of the host's.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }
}
