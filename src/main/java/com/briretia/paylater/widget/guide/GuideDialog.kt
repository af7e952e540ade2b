/*
 * Shows a guide's steps in a full-screen dialog, one white card on a dimmed background, placed
 * beside the current step's area. onCreate reads the steps from the arguments and the index from
 * saved state; onCreateView builds the card in code and draws the step; each click posts the
 * result, then draws the next step or dismisses. Only the index changes, and it is saved so a
 * recreated dialog resumes on the same step.
 */
package com.briretia.paylater.widget.guide

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.briretia.core.utils.dp
import com.briretia.core.utils.screenHeight

/**
 * Shows a guide's steps one at a time over the dimmed screen, each beside the area it points at.
 * Each step's button reports "next" (or "finished" on the last step) as the "guide_result"
 * fragment result, with the guide's type and the step's feature type.
 */
class GuideDialog : DialogFragment() {

    /**
     * Position in data.guideSteps of the step on screen; a click moves it on by one and never past
     * the last step, which dismisses instead.
     */
    private var index = 0
    /**
     * Set in onCreate; guideSteps must hold at least one step, since showStep reads index 0
     * straight away.
     */
    private lateinit var data: GuideStepsData
    private lateinit var card: LinearLayout
    private lateinit var title: TextView
    private lateinit var content: TextView
    private lateinit var button: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
        // Back press and outside taps do nothing, so only the last step's button closes the guide.
        isCancelable = false
        data = requireArguments().getSerializable(KEY_DATA) as GuideStepsData
        index = savedInstanceState?.getInt(KEY_INDEX) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        title = TextView(context).apply { textSize = 16f; setTextColor(Color.BLACK) }
        content = TextView(context).apply { textSize = 14f; setTextColor(Color.DKGRAY) }
        button = Button(context).apply { setOnClickListener { onButtonClick() } }
        card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(16.dp, 16.dp, 16.dp, 16.dp)
            addView(title)
            addView(content)
            addView(button)
        }
        return FrameLayout(context).apply {
            setBackgroundColor(0x99000000.toInt())
            addView(card)
            // Runs after addView(card) because showStep replaces the card's layout params and
            // needs every view field already assigned.
            showStep()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_INDEX, index)
    }

    private fun isLast() = index == data.guideSteps.size - 1

    /** The card goes below the step's area when that is in the upper half, else above it. */
    private fun showStep() {
        val step = data.guideSteps[index]
        title.text = step.config.title
        title.visibility = if (step.config.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        content.text = step.config.content
        button.text = if (isLast()) step.config.finishButtonText else step.config.nextButtonText
        // Compares the area's centre with half the screen without dividing: top 200 and bottom 400
        // on a 2000px screen give 600 < 2000, so the card goes below.
        val upper = step.top + step.bottom < screenHeight()
        card.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            if (upper) Gravity.TOP else Gravity.BOTTOM
        ).apply {
            // Below, the top margin sits at the area's bottom edge; above, for top 1500 on a
            // 2000px screen the bottom margin is 500, so the card ends at the area's top edge.
            setMargins(16.dp, if (upper) step.bottom else 0, 16.dp, if (upper) 0 else screenHeight() - step.top)
        }
    }

    private fun onButtonClick() {
        val step = data.guideSteps[index]
        val last = isLast()
        // Posted before index moves, so feature_type names the step whose button was pressed.
        parentFragmentManager.setFragmentResult(
            "guide_result",
            bundleOf(
                "action" to if (last) "finished" else "next",
                "guide_type" to data.type,
                "feature_type" to step.config.componentType.name
            )
        )
        if (last) {
            // Allowing state loss keeps a click that lands after the state is saved from throwing.
            dismissAllowingStateLoss()
        } else {
            index++
            showStep()
        }
    }

    companion object {
        private const val TAG = "GuideDialog"
        private const val KEY_DATA = "guide_data"
        private const val KEY_INDEX = "guide_index"

        /** Shows the guide unless one is showing already or the screen's state is saved. */
        fun show(fragmentManager: FragmentManager, data: GuideStepsData) {
            // The tag check keeps a second guide from stacking on one already shown; the state
            // check avoids committing a transaction after onSaveInstanceState.
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
            GuideDialog().apply { arguments = bundleOf(KEY_DATA to data) }.show(fragmentManager, TAG)
        }
    }
}
