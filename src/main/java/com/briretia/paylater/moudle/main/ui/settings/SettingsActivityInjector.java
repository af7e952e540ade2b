package com.briretia.paylater.moudle.main.ui.settings;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface SettingsActivityInjector {
}
