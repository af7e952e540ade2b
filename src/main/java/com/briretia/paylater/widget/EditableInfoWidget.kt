/*
 * Builds a vertical block of three text views from the editTitle, editContent and editDesc XML
 * attributes: a grey one-line title, a bold all-caps content line of up to two lines, and a grey
 * description. The attributes are read once in init, which then builds the children. The
 * description view is hidden when its text is empty.
 */
package com.briretia.paylater.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.briretia.commonbiz.R
import com.briretia.core.utils.dp
import com.briretia.core.utils.loadTypeface
import com.briretia.core.utils.setVisible

class EditableInfoWidget(
    context: Context,
    attribute: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attribute, defStyleAttr) {
    /**
     * Filled only from XML attributes; a missing attribute becomes an empty string.
     */
    private lateinit var title: String
    private lateinit var content: String
    private lateinit var desc: String

    private lateinit var vTitle: TextView

    private lateinit var vContent: TextView

    private lateinit var vDesc: TextView

    /**
     * Two-argument form used by XML inflation, with defStyleAttr set to 0.
     */
    constructor(context: Context, attribute: AttributeSet?) : this(context, attribute, 0)

    init {
        readAttributes(context, attribute)
    }

    /**
     * A child added without its own layout params spans the full width and wraps its height; the
     * three built views set their own params.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Any requested orientation is replaced by VERTICAL, so the stack cannot be turned horizontal.
     */
    override fun setOrientation(orientation: Int) {
        super.setOrientation(VERTICAL)
    }

    private fun refreshViews() {
        // Existing children are cleared first, so repeated calls never leave duplicate rows; the
        // order is title, content, description.
        removeAllViews()
        vTitle = createTitleView()
        vContent = createContentView()
        vDesc = createDescView()
        addView(vTitle)
        addView(vContent)
        addView(vDesc)

        // An empty desc, including an absent attribute, hides the description view.
        vDesc.setVisible(desc.isNotEmpty())
    }

    private fun createContentView(): TextView {
        return AppCompatTextView(context).apply {
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            isAllCaps = true
            includeFontPadding = false
            setTextColor(resources.getColor(R.color.text_dark))
            setTextSize(14f)
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = 4.dp
            }
            // If the bold typeface cannot be loaded, the error is swallowed and the view keeps its
            // default typeface.
            try {
                typeface = context.loadTypeface("bold")
            } catch (e: Throwable) {
            }
            text = content
        }
    }

    private fun createDescView(): TextView {
        return AppCompatTextView(context).apply {
            setTextColor(resources.getColor(R.color.grey))
            setTextSize(12f)
            includeFontPadding = false
            text = desc
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = 8.dp
            }
        }
    }

    private fun createTitleView(): TextView {
        return AppCompatTextView(context).apply {
            maxLines = 1
            isAllCaps = false
            includeFontPadding = false
            setTextColor(resources.getColor(R.color.grey))
            setTextSize(12f)
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )

            text = title
        }
    }

    private fun readAttributes(context: Context, attributeSet: AttributeSet?) {
        orientation = VERTICAL
        // With no attribute set, nothing is read and no child views are built.
        attributeSet ?: return
        context.obtainStyledAttributes(attributeSet, R.styleable.EditableInfoWidget).also {
            title = it.getString(R.styleable.EditableInfoWidget_editTitle) ?: ""
            content = it.getString(R.styleable.EditableInfoWidget_editContent) ?: ""
            desc = it.getString(R.styleable.EditableInfoWidget_editDesc) ?: ""
        }.run { recycle() }
        refreshViews()
    }
}
