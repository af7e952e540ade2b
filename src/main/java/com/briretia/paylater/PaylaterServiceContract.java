/*
 * Joins the app's service injector with Hilt's ServiceComponent.
 */
package com.briretia.paylater;

import com.briretia.AppServiceInjector;

public abstract class PaylaterServiceContract implements AppServiceInjector, dagger.hilt.android.components.ServiceComponent, dagger.hilt.internal.GeneratedComponent {
}
