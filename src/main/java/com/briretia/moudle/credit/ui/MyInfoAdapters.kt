/*
 * Adapters and a spacing decoration for the MyInfo screens. ItemAdapter shows one TextView per
 * personal-info item. CpfAdapter flattens contributions grouped by employer into one list of
 * title, name and contribution rows. It then fills the same three-column line layout for each row
 * kind.
 */
package com.briretia.moudle.credit.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apaylater.android.R
import com.briretia.commonbiz.network.CpfContributionsHistory
import com.briretia.core.utils.dp
import com.briretia.moudle.credit.ui.viewmodel.PersonalInfoItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.io.Serializable

/** The MyInfo detail rows: each shows its title over its value. */
class ItemAdapter : BaseQuickAdapter<PersonalInfoItem, BaseViewHolder>(0) {
    /**
     * The layout id passed to the superclass is 0, so every holder is built around a bare TextView
     * instead of an inflated layout.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = createBaseViewHolder(TextView(parent.context))

    /**
     * The title string resource comes first, then the value on a second line. A null value leaves
     * that second line empty.
     */
    override fun convert(holder: BaseViewHolder, item: PersonalInfoItem) {
        (holder.itemView as TextView).text = "${context.getString(item.title)}\n${item.value.orEmpty()}"
    }
}

/** The CPF contribution table: a title line, then per employer its name and one line per contribution. */
class CpfAdapter : BaseQuickAdapter<Serializable, BaseViewHolder>(R.layout.myinfo_cpf_table_line) {
    fun setCpfData(byEmployer: Map<String?, List<CpfContributionsHistory>>) {
        // For example, {"A": [c1, c2], null: [c3]} becomes Title, Name("A"), Form(c1), Form(c2),
        // Name(""), Form(c3), six rows in the map's iteration order.
        setList(listOf(CpfItemTitle()) + byEmployer.flatMap { (employer, history) ->
            listOf(CpfItemName(employer.orEmpty())) + history.map { CpfItemForm(it) }
        })
    }

    override fun convert(holder: BaseViewHolder, item: Serializable) {
        // Each row kind maps to three column texts. Any other Serializable gets three empty
        // columns.
        val columns = when (item) {
            is CpfItemTitle -> listOf(context.getString(R.string.myinfo_cpf_month), context.getString(R.string.myinfo_cpf_paid_on), context.getString(R.string.myinfo_cpf_amount))
            is CpfItemName -> listOf(item.employer, "", "")
            is CpfItemForm -> item.contribution.run { listOf(month, date, amount) }
            else -> listOf("", "", "")
        }
        holder.setText(R.id.atv_column1, columns[0]).setText(R.id.atv_column2, columns[1]).setText(R.id.atv_column3, columns[2])
    }
}

/** Spaces the cells of a grid apart. */
class GridItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every cell gets 8dp on its right and bottom, including the cells in the last column and
        // row.
        outRect.set(0, 0, 8.dp, 8.dp)
    }
}
