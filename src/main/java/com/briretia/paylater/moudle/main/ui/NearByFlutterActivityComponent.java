package com.briretia.paylater.moudle.main.ui;

/**
 * Cast target in NearByFlutterBaseActivity for filling NearByFlutterActivity fields.
 */
public interface NearByFlutterActivityComponent {
  void injectNearByFlutterActivity(NearByFlutterActivity activity);
}
