/*
 * Abstract activity base that joins BaseActivity with JsBridgeCallback, adding no members of its
 * own.
 */
package com.briretia.paylater.widget.webview.common;

import com.briretia.commonbiz.mvvm.base.BaseActivity;

public abstract class BaseWebCommon extends BaseActivity implements JsBridgeCallback {}
