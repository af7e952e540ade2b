/*
 * Hilt base for the offline debug screen, bound to ActivityOfflineDebugBinding. Construction
 * registers a context listener, and its first callback injects this instance as an
 * OfflineDebugActivity through OfflineDebugComponent. The component comes from a lazily created
 * ActivityComponentManager shared by injection and attachComponentManager. In onCreate the
 * manager's SavedStateHandleHolder receives view-model creation extras, and onDestroy clears it.
 * The default view-model factory is replaced by Hilt's wrapper, so injected view models come from
 * that component.
 */
package com.briretia.paylater.moudle.debug.offline;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvvm.base.BaseActivity;

import app.paylater.binding.ActivityOfflineDebugBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class OfflineDebugBaseActivity extends BaseActivity<ActivityOfflineDebugBinding> implements GeneratedComponentManager {

    /**
     * The lock and the volatile field together make componentManager() create exactly one manager
     * even if two threads ask at once.
     */
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManagerInstance;
    private SavedStateHandleHolder lifecycleHelper;
    private boolean injected = false;

    OfflineDebugBaseActivity() {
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
            // Set first, so the body runs once no matter how many times the context listener
            // fires.
            injected = true;
            // Throws a ClassCastException if the component is not an OfflineDebugComponent or this
            // instance is not an OfflineDebugActivity.
            OfflineDebugComponent component = (OfflineDebugComponent) generatedComponent();
            component.injectOfflineDebugActivity((OfflineDebugActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * When the application is not an GeneratedComponentManager, lifecycleHelper remains null and
     * onDestroy skips the clear.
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
                    // Second null check inside the lock: a thread that waited here finds the
                    // manager already built and does not replace it.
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
        // The superclass factory stays as the fallback for view models that Hilt does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
