/*
 * Base for PersonalInfoEntryActivity that handles its Hilt setup. A listener registered in the
 * constructor injects members once the activity has a context. When the application is a component
 * holder, onCreate then fetches a saved-state holder from the lazily built component manager, and
 * onDestroy clears it. The component manager is created at most once per instance.
 */
package com.briretia.paylater.moudle.main.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvvm.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PersonalInfoEntryBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Built on first use under componentManagerLock; volatile keeps the unlocked first check from
     * seeing a half-built instance.
     */
    private volatile ActivityComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    /**
     * Stays null when the application is not a GeneratedComponentManagerHolder or onCreate has not
     * run, which is why onDestroy checks it.
     */
    private SavedStateHandleHolder lifecycleComponent;
    private boolean injected = false;

    PersonalInfoEntryBaseActivity() {
        registerInjectListener();
    }

    // Injects as soon as the activity has a context
    private void registerInjectListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupComponentLifecycle();
    }

    private void setupComponentLifecycle() {
        if (getApplication() instanceof GeneratedComponentManagerHolder) {
            lifecycleComponent = componentManager().getSavedStateHandleHolder();
            // Only an invalid holder receives the default ViewModel creation extras; a valid one
            // is left as it is.
            if (lifecycleComponent.isInvalid()) {
                lifecycleComponent.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleComponent != null) {
            lifecycleComponent.clear();
        }
    }

    public final ActivityComponentManager componentManager() {
        if (componentManagerInstance == null) {
            synchronized (componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    /**
     * Overridable factory, called only from componentManager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory in Hilt's activity factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag turns later calls into no-ops; the cast requires this instance to be a
        // PersonalInfoEntryActivity.
        if (!injected) {
            injected = true;
            ((PersonalInfoEntryActivityComponent) this.generatedComponent())

                    .injectPersonalInfoEntryActivity(((PersonalInfoEntryActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}
