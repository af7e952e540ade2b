/*
 * Shows a bottom sheet listing four product sort options and reports the user's choice to the
 * host. It marks the option passed in the arguments under "product_sort_type". The host context
 * becomes the listener in onAttach and onCreate sets the sheet theme. onCreateView inflates the
 * binding, and onViewCreated then builds one row per option into the binding's menu container, so
 * the rows depend on that order.
 */
package com.briretia.paylater.moudle.merchant.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.core.utils.applySpacing
import com.briretia.core.utils.ResourceUtils.getColor as getResColor
import com.briretia.core.utils.ResourceUtils.getString as getResString
import com.briretia.core.utils.setDefaultFont
import com.briretia.core.utils.setFontStyle
import com.briretia.core.utils.setHidden
import com.briretia.core.utils.setThrottleClickListener as setOnClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.paylater.binding.FragmentProductSortMenusDialogBinding as SortMenuBinding

class ProductSortMenusDialogFragment : BottomSheetDialogFragment() {

    private lateinit var binding: SortMenuBinding
    private val menuList by lazy { listOf(0, 1, 2, 3) }
    private var listener: SortMenuListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host context that implements SortMenuListener receives choices; otherwise
        // listener stays null and taps just dismiss the sheet.
        if (context is SortMenuListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, for the custom bottom sheet
        // theme to apply.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is lateinit and is first assigned here, so onViewCreated can use
        // binding.menuContainer only after this runs.
        binding = SortMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // get current sort type
        val currentSortType = arguments?.getInt("product_sort_type") ?: 0

        // Each index is also the sort type id: 0 popular, 1 newest, 2 price ascending, 3 price
        // descending. With currentSortType 2, only the price-ascending row gets the dark bold text
        // and visible check icon.
        for (pos in menuList.indices) {
            val sortMenu = LayoutInflater.from(context).inflate(R.layout.item_product_sort_type, binding.menuContainer, false)
            val tvSortName = sortMenu.findViewById<TextView>(R.id.tvSortName)
            val ivSelected = sortMenu.findViewById<ImageView>(R.id.ivSelected)
            val vDivider = sortMenu.findViewById<View>(R.id.vDivider)

            tvSortName.text = when (pos) {
                1 -> getResString(R.string.newest)
                2 -> getResString(R.string.price_asc)
                3 -> getResString(R.string.price_desc)
                else -> getResString(R.string.popular)
            }
            if (pos == currentSortType) {
                tvSortName.setTextColor(getResColor(R.color.dark_black))
                tvSortName.setFontStyle("bold")
                setHidden(ivSelected, false)
            } else {
                tvSortName.setTextColor(getResColor(R.color.text_bright_light_gray))
                setDefaultFont(tvSortName)
                setHidden(ivSelected, true)
            }
            // Only the last row, index 3, has its divider hidden.
            setHidden(vDivider, pos == menuList.lastIndex)

            sortMenu.applySpacing(24)
            sortMenu.setOnClick {
                // Tapping the already selected row only dismisses. With currentSortType 2, tapping
                // row 0 reports 0 to the listener and then dismisses.
                if (pos != currentSortType) {
                    listener?.onSortTypeSelected(pos)
                }
                dismiss()
            }
            binding.menuContainer.addView(sortMenu)
        }
    }

    companion object
}
