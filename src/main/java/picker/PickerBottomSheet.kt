/*
 * Shows a list of strings in a bottom sheet and reports the tapped one through the fragment-result
 * mechanism instead of holding a listener reference. A host builds the sheet with newInstance,
 * which stores the items and the current choice in its arguments. The host then registers with
 * setOnItemSelectedListener on the same fragment manager it shows the sheet on. onCreateView
 * builds one row per item. A tap posts the row's position and text under one request key and
 * dismisses the sheet, and the registered listener receives them once its owner is started.
 */
package picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.briretia.commonbiz.R
import com.briretia.core.utils.dp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that lists choices, the current one in bold; picking one hands its position and
 * text to the listener its host registered with [setOnItemSelectedListener] and closes the sheet.
 */
class PickerBottomSheet : BottomSheetDialogFragment() {

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, data: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.bottom_sheet_picker, container, false) as LinearLayout
        val selected = requireArguments().getString(KEY_SELECTED)
        // A missing item list gives an empty sheet. Positions are list indexes, so duplicate
        // strings still report distinct positions, and every row equal to selected is bold.
        requireArguments().getStringArrayList(KEY_ITEMS).orEmpty().forEachIndexed { position, item ->
            root.addView(TextView(requireContext()).apply {
                text = item
                setPadding(16.dp, 12.dp, 16.dp, 12.dp)
                if (item == selected) setTypeface(typeface, android.graphics.Typeface.BOLD)
                setOnClickListener {
                    // Posted on the parent fragment manager, the one the sheet was shown on, so
                    // only a listener registered there receives it.
                    parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(KEY_POSITION to position, KEY_DATA to item))
                    dismiss()
                }
            })
        }
        return root
    }

    companion object {
        /**
         * Every sheet uses this one key, so a fragment manager has a single listener for all its
         * pickers, and registering again replaces it.
         */
        private const val REQUEST_KEY = "picker_bottom_sheet_result"
        private const val KEY_ITEMS = "items"
        private const val KEY_SELECTED = "selected"
        private const val KEY_POSITION = "position"
        private const val KEY_DATA = "data"

        fun newInstance(items: ArrayList<String>, selected: String?): PickerBottomSheet =
            PickerBottomSheet().apply { arguments = bundleOf(KEY_ITEMS to items, KEY_SELECTED to selected) }

        /** Hands the picks of a sheet shown on [fragmentManager] to [listener] while [owner] is started. */
        fun setOnItemSelectedListener(fragmentManager: FragmentManager, owner: LifecycleOwner, listener: OnItemSelectedListener) {
            fragmentManager.setFragmentResultListener(REQUEST_KEY, owner) { _, result ->
                listener.onItemSelected(result.getInt(KEY_POSITION), result.getString(KEY_DATA).orEmpty())
            }
        }
    }
}
