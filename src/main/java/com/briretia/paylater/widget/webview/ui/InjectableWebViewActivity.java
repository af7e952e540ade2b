/*
 * Activity base whose inject() hands this object to the component's injectKycOfflineActivity,
 * tracking its own once-only state in injected2.
 */
package com.briretia.paylater.widget.webview.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Hilt base class whose inject() injects the KYCOfflineWebViewActivity subclass.
 */
public abstract class InjectableWebViewActivity extends WebViewActivity {
    @Override
    protected void inject() {
        // Uses injected2 rather than any superclass flag, so this override keeps its own once-only
        // record.
        if (!injected2) {
            injected2 = true;
            Object unsafe = dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            Object component = ((dagger.hilt.internal.GeneratedComponentManagerHolder) unsafe).generatedComponent();
            ((KYCOfflineWebViewActivityInjector) component).injectKycOfflineActivity((KYCOfflineWebViewActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    private boolean injected2 = false;

    InjectableWebViewActivity() {
        // Registers a context-available listener that triggers inject() once the activity's
        // context is ready.
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }
}
