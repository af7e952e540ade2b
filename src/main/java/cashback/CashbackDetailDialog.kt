/*
 * A bottom sheet that lists a cashback task's texts and one shop button, built in code instead of
 * from a layout. show sets the arguments that onCreateView reads back. The button answers the
 * fragment manager the sheet was shown with, then closes the sheet.
 */
package cashback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.briretia.commonbiz.R
import com.briretia.core.utils.dp
import com.briretia.paylater.moudle.merchant.ui.adapter.provider.CashbackTaskVo
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A cashback campaign's details: its task name, title, highlight, detail, timeline steps and footer; the primary
 * button answers the fragment result "cashback_detail_request" with result_action "primary_button" and closes.
 */
class CashbackDetailDialog : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        @Suppress("DEPRECATION")
        val task = args.getSerializable(KEY_TASK) as CashbackTaskVo
        val timeline = task.timeline
        // Each timeline step that is present becomes "label description", trimmed. For example,
        // label "Day 1" with no description gives "Day 1"; a step missing both gives an empty
        // line, which is dropped below.
        val lines = listOf(args.getString(KEY_TASK_NAME), task.title, task.cashbackHighlight, task.detail) +
            listOfNotNull(timeline?.start, timeline?.middle, timeline?.end).map { "${it.label.orEmpty()} ${it.description.orEmpty()}".trim() } +
            task.footerText
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dp, 16.dp, 16.dp, 16.dp)
            // Null and empty texts are skipped, so missing fields leave no blank rows.
            lines.filterNot { it.isNullOrEmpty() }.forEach { line -> addView(TextView(context).apply { text = line }) }
            addView(Button(context).apply {
                setText(R.string.merchant_cashback_shop_now)
                setOnClickListener {
                    // The listener must register under the literal key "cashback_detail_request",
                    // because REQUEST_KEY is private.
                    parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf("result_action" to "primary_button"))
                    dismiss()
                }
            })
        }
    }

    companion object {
        private const val REQUEST_KEY = "cashback_detail_request"
        private const val KEY_TASK = "cashback_task"
        private const val KEY_TASK_NAME = "task_name"

        fun show(manager: FragmentManager, task: CashbackTaskVo, taskName: String) {
            CashbackDetailDialog().apply { arguments = bundleOf(KEY_TASK to task, KEY_TASK_NAME to taskName) }
                .show(manager, "CashbackDetailDialog")
        }
    }
}
