package com.briretia.paylater.moudle.launcher;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface LauncherActivityInjector {
}
