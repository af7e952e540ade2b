package com.briretia.paylater.moudle.main.ui

/** A screen of tabs: the pop-ups of one tab show only while that tab is the current one. */
interface TabPageHost {
    /** The key of the current tab (HOME, BILLS, ...), or "" for none. */
    fun currentTabName(): String
}
