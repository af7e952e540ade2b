/*
 * Shows a centered XPopup dialog that lists permission descriptions and reports the user's choice
 * of confirm or cancel as a Boolean. The companion show() does not display the dialog itself: it
 * adds a GotoSettingsFragment that carries the config, the permissions and the result key pair,
 * and that fragment builds this dialog on resume. onCreate fills the title and button texts from
 * SettingsConfig, then stacks one view per description with 24dp transparent dividers. Each button
 * click sends its result through resultCallback and then dismisses the popup.
 */
package com.briretia.commonbiz.permission.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.R
import com.briretia.commonbiz.permission.BasePermission
import com.briretia.commonbiz.permission.config.DescriptionUIStyle
import com.briretia.commonbiz.permission.config.SettingsConfig
import com.briretia.core.utils.dp
import com.briretia.core.utils.setThrottleClickListener as onSingleClick
import com.lxj.xpopup.core.CenterPopupView

/**
 * resultCallback receives true from the confirm button and false from the cancel button, in both
 * cases before dismiss() is called.
 */
class GotoSettingsDialog(
    context: Context,
    private val settingsConfig: SettingsConfig,
    private val permissionList: List<BasePermission>,
    private val resultCallback: (Boolean) -> Unit
) : CenterPopupView(context) {
    companion object {
        /**
         * commit() is asynchronous, so the fragment attaches later. Any exception from the
         * transaction, such as committing after the activity has saved its state, is swallowed by
         * runCatching; then no dialog appears and no result is set.
         */
        fun show(
            context: FragmentActivity,
            config: SettingsConfig,
            listPerm: List<BasePermission>,
            keyToResult: Pair<String, String>
        ) {
            val fragment = GotoSettingsFragment()
            fragment.setupArguments(config, listPerm, keyToResult)
            // Using the class name as the tag lets an earlier instance be found and removed in the
            // same transaction that adds the new one.
            val fragmentTag = GotoSettingsFragment::class.java.name
            val fragmentManager = context.supportFragmentManager
            Result.runCatching {
                val transaction = fragmentManager.beginTransaction()
                // Replace any instance left over from an earlier request
                val oldFragment = fragmentManager.findFragmentByTag(fragmentTag)
                if (oldFragment != null) {
                    transaction.remove(oldFragment)
                }
                transaction.add(fragment, fragmentTag)
                transaction.commit()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_request_perm_goto_setting
    }

    override fun getMaxWidth(): Int {
        return -1
    }

    override fun getPopupWidth(): Int {
        return -1
    }

    override fun onCreate() {
        super.onCreate()

        val titleTxt: TextView = findViewById(R.id.tvTitle)
        titleTxt.text = settingsConfig.title

        findViewById<TextView>(R.id.tvCancel)?.apply {
            text = settingsConfig.cancel
            onSingleClick { view -> onCancelClick(view) }
        }

        findViewById<TextView>(R.id.tvConfirm)?.apply {
            text = settingsConfig.confirm
            onSingleClick { view -> onConfirmClick(view) }
        }

        // Exactly one description centers the title and the rows; zero, two or more descriptions
        // align them to the start, so a size of 3 gives Gravity.START.
        val descriptionUIStyle = if (settingsConfig.description.size == 1) {
            titleTxt.gravity = Gravity.CENTER
            DescriptionUIStyle(gravity = Gravity.CENTER)
        } else {
            titleTxt.gravity = Gravity.START
            DescriptionUIStyle(gravity = Gravity.START)
        }

        val content = findViewById<LinearLayout>(R.id.ll_content)
        // Width 0 and height 24dp make the divider a transparent vertical gap between the rows of
        // ll_content.
        val itemDecoration = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            setSize(0, 24.dp)
        }

        content?.setDividerDrawable(itemDecoration)

        // Rows appear in the order of config.description, and a description whose drawDescription
        // returns null adds nothing.
        settingsConfig.description.forEach { description ->
            val view = description.drawDescription(context, permissionList, descriptionUIStyle)

            if (view != null) content?.addView(view)
        }
    }

    private fun onConfirmClick(view: TextView) {
        // The callback runs first, so the result is delivered even if dismiss() throws, which
        // runCatching swallows.
        notifyResult(true)
        Result.runCatching {
            dismiss()
        }
    }

    private fun onCancelClick(view: TextView) {
        notifyResult(false)
        Result.runCatching {
            dismiss()
        }
    }

    private fun notifyResult(result: Boolean) {
        resultCallback(result)
    }
}
