/*
 * Member-less type joining Hilt's ViewModelComponent with the entry point that exposes ViewModel
 * factories.
 */
package com.briretia.paylater;

import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public abstract class PaylaterMiscContract implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
