/*
 * Hilt base for the QR scan debug screen, bound to ActivityDebugQrScanBinding. The constructor
 * adds a context listener whose first callback injects this instance, cast to DebugQRScanActivity,
 * through DebugQRScanComponent. That component is read from a single ActivityComponentManager,
 * created lazily with double-checked locking. After super.onCreate, the manager's
 * SavedStateHandleHolder receives the default view-model creation extras, and after
 * super.onDestroy it is cleared. The view-model factory returned to callers routes Hilt view
 * models through the component.
 */
package com.briretia.paylater.moudle.debug;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.briretia.commonbiz.mvvm.base.BaseActivity;

import app.paylater.binding.ActivityDebugQrScanBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class DebugQRScanBaseActivity extends BaseActivity<ActivityDebugQrScanBinding> implements GeneratedComponentManager {

    /**
     * Guards the one-time creation of componentManagerInstance. Its volatile modifier makes the
     * unlocked first null check see a completed manager once it is assigned.
     */
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManagerInstance;
    private SavedStateHandleHolder lifecycleHelper;
    /**
     * Stays true after the first injection, so later context callbacks leave the already injected
     * fields untouched.
     */
    private boolean injected = false;

    DebugQRScanBaseActivity() {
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
            DebugQRScanComponent component = (DebugQRScanComponent) generatedComponent();
            // Both casts are required: the component must be a DebugQRScanComponent and this
            // object a DebugQRScanActivity, or a ClassCastException stops the injection.
            component.injectDebugQRScanActivity((DebugQRScanActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * lifecycleHelper is assigned only when the application is an GeneratedComponentManager;
     * otherwise it stays null, which onDestroy allows for.
     */
    private void attachComponentManager() {
        if (getApplication() instanceof GeneratedComponentManager) {
            lifecycleHelper = componentManager().getSavedStateHandleHolder();
            // An invalid holder has no extras yet, so it takes the activity's default creation
            // extras here; a valid one is left as it is.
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
        // View models the component knows come from Hilt; the rest are built by the superclass's
        // default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
