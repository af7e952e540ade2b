/*
 * Orders views by their TextView text, case-sensitively by character code.
 */
package com.briretia.paylater.moudle.debug

import android.view.View
import android.widget.TextView
import java.util.Comparator

class TextViewComparator : Comparator<View> {
    override fun compare(first: View?, second: View?): Int {
        // A null or non-TextView argument makes the cast throw rather than compare.
        val text1 = (first as TextView).text.toString()
        val text2 = (second as TextView).text.toString()
        return text1.compareTo(text2)
    }
}
