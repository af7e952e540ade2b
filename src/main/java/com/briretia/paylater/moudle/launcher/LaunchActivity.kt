package com.briretia.paylater.moudle.launcher

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.briretia.paylater.moudle.splash.SplashActivity

/**
 * The launcher: hands the intent the program was started with (and the link it may carry, from a
 * browser or a notification) on to the splash.
 */
class LaunchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(intent).setClass(this, SplashActivity::class.java))
        finish()
    }
}
