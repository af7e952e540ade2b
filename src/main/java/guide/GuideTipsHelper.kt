package guide

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.briretia.core.utils.dp

/** Shows a tip over [root] just above an anchor view; a tap on the tip dismisses it. */
class GuideTipsHelper {
    fun show(root: ViewGroup, anchor: View, tips: String? = null, onDismiss: () -> Unit) {
        val tip = TextView(root.context)
        tip.text = tips
        tip.setPadding(8.dp, 4.dp, 8.dp, 4.dp)
        tip.setOnClickListener {
            root.removeView(tip)
            onDismiss()
        }
        root.addView(tip, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        anchor.post {
            tip.x = anchor.x
            tip.y = anchor.y - tip.height
        }
    }
}
