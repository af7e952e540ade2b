/*
 * Builds a debug screen entirely in code: a vertical column with a toolbar, labelled rows that
 * show resource strings resolved through getString (one plain, one filled with a format argument),
 * thin grey dividers, and a button showing the plugin path read from CommonCache. Tapping the
 * button checks whether anything exists at that path and shows a message through MessageUtils. The
 * toolbar's back control finishes the activity. No state is kept beyond the views themselves.
 */
package com.briretia.paylater.moudle.debug

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.CommonCache
import com.briretia.commonbiz.mvvm.base.BaseSimpleActivity
import com.briretia.core.utils.dp
import com.briretia.core.view.CustomizedToolbar
import com.blankj.utilcode.util.Utils
import message.MessageUtils
import java.io.File

class DebugDynamicActivity : BaseSimpleActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Children are stacked top to bottom in the order of the addView calls, so moving a call
        // moves that row on screen.
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            background = ColorDrawable(Color.WHITE)

            // The toolbar's back click goes through closeActivity, which only finishes this
            // activity.
            addView(CustomizedToolbar(context).apply {
                setBackClickListener { closeActivity(this@DebugDynamicActivity) }
                setTitle("动态文案测试页面")
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dp))


            addView(TextView(context).apply {
                text = "普通字符串:"
                setTextColor(context.resources.getColor(R.color.text_dark))
                textSize = 18f
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 32.dp).apply {
                // The 66dp top margin sets the gap between the toolbar and the first label.
                topMargin = 66.dp
                leftMargin = 32.dp
            })


            addView(TextView(context).apply {
                // Resolved through this activity's own Resources. The plugin button later compares
                // this text with the same id resolved through the application context.
                text = getString(R.string.test_dynamic_string1)
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 24.dp).apply {
                leftMargin = 64.dp
            })


            // Height is 1 raw pixel, not 1dp, so the divider stays one pixel thick on every screen
            // density.
            addView(View(context).apply {
                background = ColorDrawable(Color.LTGRAY)
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))

            addView(TextView(context).apply {
                text = "跨行字符串:"
                setTextColor(context.resources.getColor(R.color.text_dark))
                textSize = 18f
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 32.dp).apply {
                topMargin = 18.dp
                leftMargin = 32.dp
            })
            addView(View(context).apply {
                background = ColorDrawable(Color.LTGRAY)
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))

            addView(TextView(context).apply {
                text = "带参数字符串:"
                setTextColor(context.resources.getColor(R.color.text_dark))
                textSize = 18f
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 32.dp).apply {
                topMargin = 18.dp
                leftMargin = 32.dp
            })
            addView(TextView(context).apply {
                // The literal text is passed as the format argument and replaces the placeholder
                // in test_dynamic_string4. If the resource has no placeholder, String.format
                // ignores the extra argument.
                text = getString(R.string.test_dynamic_string4,"我是参数")
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 24.dp).apply {
                leftMargin = 64.dp
            })

            addView(View(context).apply {
                background = ColorDrawable(Color.LTGRAY)
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))

            // The path is read once, when the layout is built. Both the button label and the click
            // handler use this captured value, so a later change in CommonCache shows only after
            // the activity is recreated.
            val pluginPath = CommonCache.getInstance().pluginPath
            addView(Button(context).apply {
                text = "plugin path: ${pluginPath}"
                setOnClickListener{
                    checkPluginExists(pluginPath, this@DebugDynamicActivity, it)
                }
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))

        })

    }



    /**
     * File.exists is true for a file or a directory at the path, and each case shows exactly one
     * of two messages.
     */
    private fun checkPluginExists(pluginPath:String,context: DebugDynamicActivity,view: View){
        if(File(pluginPath).exists()){
            // Puts the string as resolved by this activity and by Utils.getApp() side by side, split by
            // "|", so the two results can be compared.
            MessageUtils.showMessage(context,"plugin存在|"+context.getString(R.string.test_dynamic_string1)+"|"+Utils.getApp().getString(R.string.test_dynamic_string1)+"}")
        }else{
            // Shown when nothing exists at the path, including when the path is empty.
            MessageUtils.showMessage(context,"plugin不存在")
        }
    }

    /**
     * Finishes the activity that is passed in, not necessarily this one.
     */
    private fun closeActivity(context: DebugDynamicActivity) {
        context.finish()
    }

}
