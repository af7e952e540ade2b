/*
 * Hilt base for the email edit screen, bound to ActivityEditEmailBinding. A context listener from
 * the constructor injects this instance once, cast to EmailEditActivity, via EmailEditComponent.
 * The component is taken from an ActivityComponentManager created lazily and kept for the
 * activity's lifetime. onCreate hands the manager's SavedStateHandleHolder the default view-model
 * creation extras, onDestroy clears it, and the view-model factory is wrapped so that Hilt can
 * build the view models it provides.
 */
package com.briretia.paylater.moudle.email.edit;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvvm.base.BaseActivity;

import app.paylater.binding.ActivityEditEmailBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class EmailEditBaseActivity extends BaseActivity<ActivityEditEmailBinding> implements GeneratedComponentManager {

    /**
     * Synchronises the lazy creation in componentManager(). The volatile field avoids taking the
     * lock once the manager exists.
     */
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManagerInstance;
    private SavedStateHandleHolder lifecycleHelper;
    /**
     * Guards inject() so that a second context-available callback does not repeat field injection.
     */
    private boolean injected = false;

    EmailEditBaseActivity() {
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
            // Fails with a ClassCastException unless the component is an EmailEditComponent and
            // this object is an EmailEditActivity.
            EmailEditComponent component = (EmailEditComponent) generatedComponent();
            component.injectEmailEditActivity((EmailEditActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * lifecycleHelper is set only for an GeneratedComponentManager application and otherwise
     * stays null, which onDestroy checks.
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
                    // Only the first thread through the lock calls createComponentManager, which
                    // subclasses may override to return another manager.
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
        // Wraps the superclass factory, which remains the fallback for view models outside Hilt.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
