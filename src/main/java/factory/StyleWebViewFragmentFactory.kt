package factory

import androidx.fragment.app.Fragment
import com.briretia.paylater.moudle.stylewebview.StyleType
import com.briretia.paylater.moudle.stylewebview.external.ExternalWebFragment

/** The fragment that shows a styled web page of the style named [create]'s styleName; null for a style this version lacks. */
class StyleWebViewFragmentFactory {
    fun create(styleName: String?): Fragment? = when (styleName) {
        StyleType.ExternalStyle.styleName -> ExternalWebFragment()
        else -> null
    }
}
