package com.briretia.commonbiz.mvvm.base

import androidx.fragment.app.Fragment

/** Base of the plain fragments that inflate and bind their own views. */
abstract class BaseFragment : Fragment()
