package com.briretia.commonbiz.mvvm.base;

/**
 * Implemented by the activity component (PaylaterSharedContract): fills the @Inject fields of the
 * screens and fragments on the data-bound bases, which call it as they are created.
 */
public interface MvvmBaseInjector {
  void injectBaseActivity(BaseActivity<?> activity);

  void injectBaseFragment(BaseFragment fragment);
}
