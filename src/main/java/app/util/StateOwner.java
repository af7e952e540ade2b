package app.util;

import androidx.lifecycle.t_2;

/**
 * Pairs a string tag with the object returned by getViewModelStore.
 */
public interface StateOwner {
    String getTag();
    t_2 getViewModelStore();
}
