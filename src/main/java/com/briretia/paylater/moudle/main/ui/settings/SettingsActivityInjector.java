package com.briretia.paylater.moudle.main.ui.settings;

import com.briretia.paylater.moudle.main.ui.viewModel.SettingViewModel;

/**
 * Implemented by the application component: fills the settings screen's injected fields and
 * makes its view model.
 */
public interface SettingsActivityInjector {
  void injectSettingsActivity(SettingsActivity activity);

  SettingViewModel settingViewModel();
}
