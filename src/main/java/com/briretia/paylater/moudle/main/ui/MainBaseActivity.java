/*
 * Wires Hilt into the main screen's activity. The first injection happens during
 * ComponentActivity's onCreate, when the context listener fires. onCreate then links a saved-state
 * holder from the component manager, and onDestroy clears it. View models come from a factory that
 * Hilt wraps around the default one.
 */
package com.briretia.paylater.moudle.main.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvvm.base.BaseActivity;

import app.paylater.binding.ActivityMainBinding;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Base for MainActivity. It builds its component manager lazily and injects members once a
 * context is available.
 */
public abstract class MainBaseActivity extends BaseActivity<ActivityMainBinding> implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * volatile lets the unlocked first check in componentManager see a fully built manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerHolder;
    private final Object componentLock = new Object();

    private SavedStateHandleHolder componentLifecycle;

    private boolean injected = false;
    MainBaseActivity() {
        super();
        // The listener fires inside super.onCreate, so fields are filled before any subclass code
        // that runs after super.onCreate.
        this.addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    /**
     * Only an application implementing dagger.hilt.internal.GeneratedComponentManager gets a lifecycle hookup. Otherwise
     * componentLifecycle stays null, which onDestroy checks for.
     */
    private void setupComponentLifecycle() {
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            componentLifecycle = componentManager().getSavedStateHandleHolder();
            // Only a holder reporting itself invalid receives this activity's default view-model
            // creation extras.
            if (componentLifecycle.isInvalid()) {
                componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Double-checked locking builds one manager even if several threads ask at once, and takes
        // the lock only before the first build.
        if (componentManagerHolder == null) {
            synchronized (componentLock) {
                if (componentManagerHolder == null) {
                    componentManagerHolder = createComponentManager();
                }
            }
        }
        return componentManagerHolder;
    }

    /**
     * Subclasses may override this to supply another manager; componentManager calls it at most
     * once.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one, which stays the fallback for view models Hilt does
        // not build.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before the injection call, so a second context callback injects
            // nothing.
            injected = true;
            ((MainActivityInjector) generatedComponent()).injectMainActivity((MainActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, by which point injection has already happened.
        setupComponentLifecycle();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the application is not dagger.hilt.internal.GeneratedComponentManager, so there is nothing to release.
        if (componentLifecycle != null) {
            componentLifecycle.clear();
        }
    }
}
