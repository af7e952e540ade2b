/*
 * Hilt base for the debug screen, bound to ActivityDebugBinding. A context listener registered in
 * the constructor injects this instance as a DebugActivity through DebugActivityComponent, at most
 * once. The component comes from an ActivityComponentManager that componentManager() creates on
 * first use and then reuses. onCreate links that manager's SavedStateHandleHolder to the
 * view-model creation extras, and onDestroy clears it. The view-model factory is wrapped so that
 * Hilt-provided view models resolve through the same component.
 */
package com.briretia.paylater.moudle.debug;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvvm.base.BaseActivity;

import app.paylater.binding.ActivityDebugBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class DebugBaseActivity extends BaseActivity<ActivityDebugBinding> implements GeneratedComponentManager {

    private final Object componentLock = new Object();
    /**
     * Built on first use under componentLock. It is volatile so that a thread skipping the lock
     * never sees a half-constructed manager.
     */
    private volatile ActivityComponentManager componentManagerInstance;
    private SavedStateHandleHolder lifecycleHelper;
    private boolean injected = false;

    DebugBaseActivity() {
        super();
        registerContextListener();
    }

    // Injects dependencies as soon as a context is attached.
    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    protected void inject() {
        if (!injected) {
            // Flipped before the component call, so a repeated context callback skips injection.
            injected = true;
            // A component that lacks DebugActivityComponent, or an instance that is not a
            // DebugActivity, fails here with a ClassCastException.
            DebugActivityComponent component = (DebugActivityComponent) generatedComponent();
            component.injectDebugActivity((DebugActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Without a GeneratedComponentManager application, no lifecycle helper is kept and onDestroy
     * has nothing to clear.
     */
    private void attachComponentManager() {
        if (getApplication() instanceof GeneratedComponentManager) {
            lifecycleHelper = componentManager().getSavedStateHandleHolder();
            if (lifecycleHelper.isInvalid()) {
                lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    // createComponentManager runs at most once per activity; subclasses may
                    // override it to return a different manager.
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachComponentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) lifecycleHelper.clear();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the superclass factory, which still builds any view model the
        // component does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
