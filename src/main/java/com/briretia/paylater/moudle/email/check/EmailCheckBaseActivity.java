/*
 * Hilt base for the email check screen, bound to ActivityCheckEmailBinding. A listener added in
 * the constructor injects this instance, as an EmailCheckActivity, through EmailCheckComponent
 * when the context first becomes available. Both injection and onCreate reach the same
 * ActivityComponentManager, built lazily on first request. onCreate passes view-model creation
 * extras to the manager's SavedStateHandleHolder, and onDestroy clears it. The view-model factory
 * is wrapped so that Hilt resolves injected view models through this component.
 */
package com.briretia.paylater.moudle.email.check;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvvm.base.BaseActivity;

import app.paylater.binding.ActivityCheckEmailBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class EmailCheckBaseActivity extends BaseActivity<ActivityCheckEmailBinding> implements GeneratedComponentManager {

    /**
     * Lock for building componentManagerInstance. The field is volatile so the fast path outside
     * the lock reads a fully initialised manager.
     */
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManagerInstance;
    private SavedStateHandleHolder lifecycleHelper;
    /**
     * Written before the injection call, so any further context callback returns without injecting
     * again.
     */
    private boolean injected = false;

    EmailCheckBaseActivity() {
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
            injected = true;
            // The component must implement EmailCheckComponent and this instance must be an
            // EmailCheckActivity, or a ClassCastException is thrown.
            EmailCheckComponent component = (EmailCheckComponent) generatedComponent();
            component.injectEmailCheckActivity((EmailCheckActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Only an GeneratedComponentManager application gives this activity a lifecycle helper;
     * otherwise it stays null for onDestroy.
     */
    private void attachComponentManager() {
        if (getApplication() instanceof GeneratedComponentManager) {
            lifecycleHelper = componentManager().getSavedStateHandleHolder();
            // Only a holder reporting itself invalid is given extras; an already valid holder
            // keeps what it has.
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
        // Hilt's factory delegates to the superclass factory for any view model that the component
        // does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
