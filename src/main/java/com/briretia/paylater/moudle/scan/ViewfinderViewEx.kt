package com.briretia.paylater.moudle.scan

import android.content.Context
import android.util.AttributeSet
import com.journeyapps.barcodescanner.ViewfinderView

/** The scanner's viewfinder whose laser line runs only while the scanner is looking for a code. */
class ViewfinderViewEx(context: Context, attrs: AttributeSet?) : ViewfinderView(context, attrs) {

    fun startAnimation() = setLaserVisibility(true)

    fun stopAnimation() = setLaserVisibility(false)
}
