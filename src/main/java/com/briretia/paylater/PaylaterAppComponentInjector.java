package com.briretia.paylater;

/**
 * PaylaterApplicationBase casts the application component to this type and injects the app
 * through it, once.
 */
public interface PaylaterAppComponentInjector {
  void injectPaylaterApp(PaylaterApp paylaterApp);
}
