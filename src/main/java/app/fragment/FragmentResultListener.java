/*
 * Declares one callback that takes an activity, a result, a key and a Function1.
 */
package app.fragment;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function1;

public interface FragmentResultListener {

    void showResult(FragmentActivity fragment, Object result, String key, Function1 mode);
}
