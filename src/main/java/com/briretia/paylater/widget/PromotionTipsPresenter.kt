/*
 * Shows a red promotion bubble above an anchor view inside rootView, at most one at a time. showAt
 * turns off child clipping and posts showTips. showTips inflates a fresh bubble, keeps it
 * invisible, fills it and adds it to the root. A second post runs positionTips once the bubble has
 * a size. positionTips gives it a shaped background, places it with translations and reveals it.
 * While the bubble is shown, a layout listener on the root keeps it as the last child. removeTips,
 * which the close button also calls, unregisters that listener and detaches the bubble.
 */
package com.briretia.paylater.widget

import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils.getColor as colorOf
import com.briretia.core.utils.dp
import com.briretia.core.utils.invisible
import com.briretia.core.utils.setThrottleClickListener as onClick
import com.briretia.core.utils.visible
import com.briretia.core.utils.setVisible as visibleIf
import com.blankj.utilcode.util.ScreenUtils
import com.briretia.paylater.utils.ImageLoader

class PromotionTipsPresenter(private val rootView: ViewGroup) {
    /**
     * The current bubble. removeTips detaches it but leaves this reference set.
     */
    private var tipView: View? = null

    private val layoutListener = View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        onAnchorLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
    }

    fun removeTips() {
        rootView.removeOnLayoutChangeListener(layoutListener)
        rootView.removeView(tipView)
    }

    fun showAt(anchorView: View, iconUrl: String?, tipText: String?, offset: Int) {
        //将父布局的clipChildren设置为false,以达到超出父布局边界显示的效果
        rootView.clipChildren = false
        // Show the tips once the root view has been laid out
        rootView.post { showTips(tipText, iconUrl, anchorView, offset) }
    }

    private fun showTips(tipText: String?, iconUrl: String?, anchorView: View, offset: Int) {
        // Dropping the previous bubble keeps only one on screen.
        rootView.removeView(tipView)

        tipView = LayoutInflater.from(rootView.context)?.inflate(
            R.layout.layout_payment_method_promotion_tips,
            rootView,
            false

        )
        // Invisible rather than gone, so the bubble is still measured and laid out before it is
        // positioned.
        tipView?.invisible()
        tipView?.findViewById<TextView>(R.id.tv_text)?.run {
            text = tipText
            // The text may take the app screen width less 122dp.
            maxWidth = ScreenUtils.getAppScreenWidth() - 122.dp
        }

        tipView?.findViewById<ImageView>(R.id.iv_icon)?.run {
            visibleIf(!iconUrl.isNullOrEmpty())
            ImageLoader.load(this, iconUrl, R.color.new_home_fragment_default_image_bg_color)
        }
        tipView?.findViewById<ImageView>(R.id.iv_close)?.run { onClick { onCloseClicked(it) } }

        // Posting waits until the bubble has been laid out, so its width and height are known when
        // it is positioned.
        tipView?.post {
            positionTips(anchorView, offset)
        }

        // Removing first means repeated showAt calls leave a single registration.
        rootView.removeOnLayoutChangeListener(layoutListener)
        rootView.addOnLayoutChangeListener(layoutListener)

        rootView.addView(tipView)
    }

    private fun onCloseClicked(it: ImageView) {
        removeTips()
    }

    private fun positionTips(anchorView: View, offset: Int) {
        val padding = 6.dp.toFloat()
        // The bubble's half width, less the padding. For a 200px bubble and an 18px padding, this
        // gives 100 - 18 = 82.
        val xOffset = (tipView?.width ?: 0) / 2f - padding
        val shapeAppearanceModel =
            ShapeAppearanceModel.builder()
                .setAllCornerSizes(6.dp.toFloat())
                .setBottomEdge(TipsEdgeTreatment(padding, false, xOffset))
                .build()
        val drawable = MaterialShapeDrawable(shapeAppearanceModel)
        drawable.setFillColor(
            ColorStateList.valueOf(colorOf(R.color.bright_red))
        )
        tipView?.background = drawable

        // The anchor must have a parent, or this cast throws.
        val root = anchorView.parent as View
        // 需要过滤一下parent的位移,所以这里用自己的坐标系先算出位移量
        tipView?.translationX =
            root.left.toFloat() + anchorView.left + (anchorView.width - (tipView?.width ?: 0)) / 2
        // Puts the bubble's bottom on the anchor's top, then moves it down by offset. Example:
        // anchor.top 300, bubble height 80, offset 10 gives 230.
        tipView?.translationY = root.top.toFloat() + anchorView.top - (tipView?.height ?: 0) + offset
        tipView?.visible()
    }

    private fun onAnchorLayoutChanged(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Nothing to do when the bubble is already the root's last child, which is drawn on top.
        if (tipView?.parent == rootView && rootView.indexOfChild(tipView) == rootView.childCount - 1) return
        if (tipView?.parent != null) {
            // Detach the tips view before adding it to the root view again
            (tipView?.parent as ViewGroup).removeView(tipView)
        }
        // Re-adding puts the bubble at the end of the child list.
        rootView.addView(tipView)
    }
}
