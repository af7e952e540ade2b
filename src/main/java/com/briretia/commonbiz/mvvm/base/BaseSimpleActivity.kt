package com.briretia.commonbiz.mvvm.base

import androidx.appcompat.app.AppCompatActivity

/** Base of the screens that build their views themselves, without a bound layout. */
abstract class BaseSimpleActivity : AppCompatActivity()
