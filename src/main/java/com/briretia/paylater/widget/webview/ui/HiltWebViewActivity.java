package com.briretia.paylater.widget.webview.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvvm.base.BaseActivity;

import kd.g_2;

/**
 * Base for WebViewActivity. It builds its component manager lazily and injects members once a
 * context is available.
 */
public abstract class HiltWebViewActivity extends BaseActivity implements md.c_2 {
    /**
     * volatile so the double-checked lock in componentManager() hands other threads a fully built
     * instance.
     */
    private volatile kd.a_2 componentManagerHolder;
    private final Object componentLock = new Object();

    private g_2 componentLifecycle;

    private boolean injected = false;
    HiltWebViewActivity() {
        super();
        this.addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    /**
     * Only an application implementing md.b_2 gets a lifecycle hookup. Otherwise
     * componentLifecycle stays null, which onDestroy checks for.
     */
    private void setupComponentLifecycle() {
        if (getApplication() instanceof md.b_2) {
            componentLifecycle = componentManager().b();
            if (componentLifecycle.b()) {
                componentLifecycle.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Double-checked locking means at most one manager is created per activity, and later calls
     * skip the lock.
     */
    public final kd.a_2 componentManager() {
        if (componentManagerHolder == null) {
            synchronized (componentLock) {
                if (componentManagerHolder == null) {
                    componentManagerHolder = createComponentManager();
                }
            }
        }
        return componentManagerHolder;
    }

    protected kd.a_2 createComponentManager() {
        return new kd.a_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return jd.a_2.a(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // Guards against a second injection if inject() is called again.
        if (!injected) {
            injected = true;
            ((WebViewActivityInjector) generatedComponent()).injectActivity((WebViewActivity) md.e_2.a(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupComponentLifecycle();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the application is not md.b_2, so there is nothing to release.
        if (componentLifecycle != null) {
            componentLifecycle.a();
        }
    }
}
