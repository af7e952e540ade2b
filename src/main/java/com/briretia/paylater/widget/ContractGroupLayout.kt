/*
 * Lists contract groups, with one inflated row per group holding a checkbox and text whose term
 * phrases are tappable links. setContractGroups rebuilds all rows and stores the layout id, color,
 * selectable flag and listener that row creation reads. Checkbox changes are written into the
 * stored groups and forwarded to the listener, and term taps go to onTermClick. In selectable
 * mode, checkbox taps go to onGroupClick instead of toggling. setGroupChecked sets a box from
 * outside and also flips that mode.
 */
package com.briretia.paylater.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.core.data.ContractGroup
import com.briretia.core.data.ContractGroupListener
import com.briretia.core.data.ContractTerm
import com.briretia.core.utils.ResourceUtils.getColor as colorOf
import timber.log.Timber

@Suppress("LeakingThis")
class ContractGroupLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0

) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var layoutId: Int = 0
    /**
     * The two sets are filled row by row, and each checkbox's tag holds its group's type so
     * setGroupChecked can find it.
     */
    private val checkBoxes = LinkedHashSet<CheckBox>()
    private val contractGroups = LinkedHashSet<ContractGroup>()
    /**
     * When true, a checkbox tap is consumed and reported as onGroupClick, so the box does not
     * toggle itself.
     */
    private var selectable: Boolean = false
    private var textColor: Int? = null
    private var listener: ContractGroupListener? = null

    fun setContractGroups(
        layoutId: Int = R.layout.layout_contract_group,
        selectable: Boolean,
        contractGroups: LinkedHashSet<ContractGroup>,
        listener: ContractGroupListener,
        textColor: Int? = null,
    ) {
        Timber.d("test terms data: $contractGroups")
        // Clearing the views and both sets first makes a repeat call replace the rows rather than
        // append to them.
        removeAllViews()
        checkBoxes.clear()
        this.contractGroups.clear()

        // These fields must be set before any row is created, because createGroupView reads them.
        this.layoutId = layoutId
        this.textColor = textColor
        this.selectable = selectable
        this.listener = listener

        contractGroups.forEach {
            addView(createGroupView(it))
        }
        requestLayout()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createGroupView(group: ContractGroup): View {
        return LayoutInflater.from(context).inflate(layoutId, this, false).apply {
            // Any exception, such as a layout lacking R.id.checkBox or R.id.content, is logged,
            // and the partly bound row is still added.
            try {
                val checkBox = findViewById<CheckBox>(R.id.checkBox)
                checkBox.tag = group.type
                // The checked state is set before the change listener is attached, so restoring it
                // does not notify the listener.
                checkBox.isChecked = group.checked
                checkBox.setOnTouchListener { view, event ->
                    // When selectable, a tap is handed to the listener instead of toggling the box
                    if (event.action == MotionEvent.ACTION_UP && selectable) {
                        listener?.onGroupClick(group)
                        true
                    } else {
                        false
                    }
                }
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    contractGroups.firstOrNull { it.type == group.type }?.checked = isChecked
                    listener?.onCheckedChanged(group.type, isChecked, group.payload)
                }

                checkBoxes.add(checkBox)
                contractGroups.add(group)

                val textVh = findViewById<TextView>(R.id.content)
                textColor?.let {
                    textVh.setTextColor(colorOf(it))
                }
                group.gravity?.let {
                    textVh.gravity = it
                }
                // Groups without terms get plain text with no links.
                if (group.terms.isNullOrEmpty()) {
                    textVh.setTermText(group.content)
                } else textVh.setTermText(group.content, group.terms) {
                    listener?.onTermClick(it)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun TextView.setTermText(
        text: String,
        termSet: LinkedHashSet<ContractTerm>? = null,
        function: (ContractTerm) -> Unit = {}
    ) {
        val spannableString = SpannableString(text)
        termSet?.forEach { term ->
            val linkStart = text.indexOf(term.linkText)
            if (linkStart < 0) return@forEach
            spannableString.setSpan(
                ContractTermSpan(
                    function,
                    term,
                    this
                ),
                linkStart,
                linkStart + term.linkText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        // A ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
        movementMethod = LinkMovementMethod()
        this.text = spannableString
    }

    private class ContractTermSpan(
        private val function: (ContractTerm) -> Unit,
        private val term: ContractTerm,
        private val view: TextView
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            function(term)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Links take the view's current text color instead of the default link color and are
            // told apart only by the underline.
            ds.color = view.currentTextColor
            ds.isUnderlineText = true
        }
    }

    fun getGroupsSet(): LinkedHashSet<ContractGroup> {
        // Returns the internal set itself, so changes made through it or through later checkbox
        // changes are shared.
        return contractGroups
    }

    fun setGroupChecked(type: Int, checked: Boolean) {
        // This changes the mode for every row: checking any group turns selectable off, and
        // unchecking turns it back on.
        selectable = !checked
        for (checkBox in checkBoxes) {
            if (checkBox.tag == type) {
                // Setting the box fires the change listener only if the state actually changes,
                // which updates the stored group and notifies the listener.
                checkBox.isChecked = checked
                break
            }
        }
    }
}
