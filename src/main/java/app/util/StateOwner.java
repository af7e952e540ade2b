/*
 * Declares a tag getter and access to an androidx ViewModelStore.
 */
package app.util;

import androidx.lifecycle.ViewModelStore;

public interface StateOwner {
    String getTag();
    ViewModelStore getViewModelStore();
}
