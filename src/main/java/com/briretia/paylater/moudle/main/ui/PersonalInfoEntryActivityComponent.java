package com.briretia.paylater.moudle.main.ui;

/**
 * Cast target in PersonalInfoEntryBaseActivity for filling PersonalInfoEntryActivity fields.
 */
public interface PersonalInfoEntryActivityComponent {
  void injectPersonalInfoEntryActivity(PersonalInfoEntryActivity activity);
}
