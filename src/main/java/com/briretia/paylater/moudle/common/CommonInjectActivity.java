/*
 * Hilt base for an activity. The constructor registers a context listener that injects members
 * into this instance once, using a component from a lazily created ActivityComponentManager.
 * onCreate then gives that manager's SavedStateHandleHolder the activity's view-model creation
 * extras, and onDestroy clears the holder. The view-model factory is wrapped so Hilt can supply
 * view models. componentManager() is the single access point for generatedComponent() and
 * attachComponentManager, so each activity has at most one manager.
 */
package com.briretia.paylater.moudle.common;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvi.base.AbstractMviActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class CommonInjectActivity extends AbstractMviActivity implements GeneratedComponentManager {

    /**
     * Monitor for the double-checked creation in componentManager(). The volatile on
     * componentManagerInstance lets readers that skip the lock see a fully built manager.
     */
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManagerInstance;
    private SavedStateHandleHolder lifecycleHelper;
    /**
     * Set before the component is asked for, so a repeated context callback does not inject a
     * second time.
     */
    private boolean injected = false;

    CommonInjectActivity() {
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
            // The component must implement ImportantNoticeComponent and this instance must be an
            // ImportantNoticeActivity; otherwise a ClassCastException is thrown here.
            ImportantNoticeComponent component = (ImportantNoticeComponent) generatedComponent();
            component.injectImportantNoticeActivity((ImportantNoticeActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * If the application is not an GeneratedComponentManager, lifecycleHelper stays null, and
     * onDestroy checks for that.
     */
    private void attachComponentManager() {
        if (getApplication() instanceof GeneratedComponentManager) {
            lifecycleHelper = componentManager().getSavedStateHandleHolder();
            // Extras are set only when the holder reports itself invalid, so a holder that is
            // already valid keeps its own.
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
        // Wraps the superclass factory so that Hilt view models are built by the component and all
        // others fall back to the default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
