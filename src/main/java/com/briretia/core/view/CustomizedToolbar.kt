package com.briretia.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar

/**
 * The app's page toolbar: a title and, once a back action is set, the theme's back arrow; a flow
 * page also shows how far through the flow it is (a bar from 0 to 100).
 */
open class CustomizedToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Toolbar(context, attrs) {

    fun setBackClickListener(action: () -> Unit) {
        if (navigationIcon == null) {
            val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.homeAsUpIndicator))
            navigationIcon = a.getDrawable(0)
            a.recycle()
        }
        setNavigationOnClickListener { action() }
    }

    private val progressBar: ProgressBar by lazy {
        ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).also {
            it.max = 100
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }

    private var totalProgress = 0

    /** The number of steps the flow has. */
    fun setTotalProgress(total: Int) {
        totalProgress = total
    }

    /** The flow's step (1-based) and how far through that step the page is (0 to 1). */
    fun setProgress(progress: Pair<Int, Float>) {
        if (totalProgress > 0) setProgress(((progress.first - 1 + progress.second) * 100 / totalProgress).toInt())
    }

    fun setProgressVisible(visible: Boolean) {
        progressBar.visibility = if (visible) VISIBLE else GONE
    }

    /** The page's action button at the toolbar's end (an FAQ, say). */
    private val actionButton: ImageButton by lazy {
        ImageButton(context, null, android.R.attr.borderlessButtonStyle).also {
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END))
        }
    }

    fun setActionRes(res: Int) {
        actionButton.setImageResource(res)
    }

    fun setActionButtonClickListener(action: () -> Unit) {
        actionButton.setOnClickListener { action() }
    }

    fun setActionButtonVisibility(visible: Boolean) {
        actionButton.visibility = if (visible) VISIBLE else GONE
    }
}
