package com.briretia.paylater;

import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/** The view-model component: the tree holds no @HiltViewModel, so both maps are empty. */
final class AppViewModelComponent extends PaylaterMiscContract {
  @Override
  public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Object> getHiltViewModelAssistedMap() {
    return Collections.emptyMap();
  }
}
