package com.briretia.paylater.moudle.merchant.ui

/** Hears the sort type picked in [ProductSortMenusDialogFragment] (0 popular, 1 newest, 2 price ascending, 3 price descending). */
interface SortMenuListener {
    fun onSortTypeSelected(sortType: Int)
}
