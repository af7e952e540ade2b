package com.briretia.paylater.moudle.main.ui;

/**
 * Cast target in SavingManagementBaseActivity for filling SavingManagementFlutterActivity fields.
 */
public interface SavingManagementActivityComponent {
  void injectSavingManagementFlutterActivity(SavingManagementFlutterActivity activity);
}
