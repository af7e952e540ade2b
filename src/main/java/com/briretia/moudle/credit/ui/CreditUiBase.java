package com.briretia.moudle.credit.ui;

import com.briretia.commonbiz.mvvm.base.BaseActivity;

import md.c_2;

/**
 * Abstract with no members, so any method md.c_2 declares is left to subclasses.
 */
public abstract class CreditUiBase extends BaseActivity implements c_2 {
}
