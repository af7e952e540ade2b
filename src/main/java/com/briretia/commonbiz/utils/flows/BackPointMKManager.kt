package com.briretia.commonbiz.utils.flows

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.briretia.core.bridge.bean.RouterType
import java.lang.ref.WeakReference

/**
 * The stack of back points: screens that a flow started from them can return to (by the point's
 * key, its toString()).
 */
object BackPointMKManager {

    class BackPoint(activity: Activity) {
        private val name = activity.javaClass.simpleName
        private val id = System.identityHashCode(activity)
        val activity = WeakReference(activity)

        override fun toString() = "$name@$id"
    }

    private val stack = ArrayList<BackPoint>()

    fun getStack(): List<BackPoint> {
        stack.removeAll { it.activity.get().let { a -> a == null || a.isFinishing } }
        return stack.toList()
    }

    fun backPoints(): List<BackPoint> = getStack()

    /** Marks [activity] as a back point, then opens [startIntent]. */
    fun startWithBackPoint(activity: FragmentActivity, startIntent: StartIntent) {
        stack.add(BackPoint(activity))
        start(activity, startIntent)
    }

    /** Closes the screens above [point] and drops the points above it; the point stays. */
    fun backTo(activity: FragmentActivity, point: BackPoint) {
        val target = point.activity.get()
        stack.subList(stack.indexOf(point) + 1, stack.size).clear()
        if (target == null) activity.finish() else ActivityUtils.finishToActivity(target, false)
    }

    fun backToAndStart(activity: FragmentActivity, point: BackPoint, startIntent: StartIntent) {
        backTo(activity, point)
        start(point.activity.get() ?: activity, startIntent)
    }

    private fun start(activity: Activity, startIntent: StartIntent) {
        when (startIntent.type) {
            RouterType.DeepLink -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(startIntent.url)).setPackage(activity.packageName)
                startIntent.extras?.let { intent.putExtras(it) }
                activity.startActivity(intent)
            }
        }
    }
}
