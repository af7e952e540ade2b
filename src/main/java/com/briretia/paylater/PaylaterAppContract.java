/*
 * Abstract type with no members that bundles Hilt's ActivityRetainedComponent with the entry
 * points for building activity components and reaching the retained lifecycle.
 */
package com.briretia.paylater;

import dagger.hilt.android.components.ActivityRetainedComponent;

public abstract class PaylaterAppContract implements ActivityRetainedComponent, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
