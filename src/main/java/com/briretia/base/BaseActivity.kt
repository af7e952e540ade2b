package com.briretia.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the payment SDKs' screens: back goes to the SDK fragment shown, which decides what it
 * means (its page's history first, then leaving the screen).
 */
abstract class BaseActivity : AppCompatActivity() {

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.fragments.lastOrNull { it is BaseFragment } as BaseFragment?
        if (fragment != null) fragment.onBackPressed() else super.onBackPressed()
    }
}
