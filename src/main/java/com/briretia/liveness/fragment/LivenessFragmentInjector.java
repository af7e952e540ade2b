package com.briretia.liveness.fragment;

/**
 * Implemented by the fragment component (PaylaterFragmentContract); nothing present calls a
 * member of it.
 */
public interface LivenessFragmentInjector {
}
