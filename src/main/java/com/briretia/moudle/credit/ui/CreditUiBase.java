package com.briretia.moudle.credit.ui;

import com.briretia.commonbiz.mvvm.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Abstract with no members, so any method dagger.hilt.internal.GeneratedComponentManagerHolder declares is left to subclasses.
 */
public abstract class CreditUiBase extends BaseActivity implements GeneratedComponentManagerHolder {
}
