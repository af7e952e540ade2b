package imageutils

import android.graphics.Bitmap
import android.util.Base64
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import com.blankj.utilcode.util.Utils
import java.io.ByteArrayOutputStream

/** The drawable [resId] drawn to a PNG, as Base64 text. */
fun base64Str(resId: Int): String {
    val drawable = AppCompatResources.getDrawable(Utils.getApp(), resId) ?: return ""
    val out = ByteArrayOutputStream()
    drawable.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out)
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
}

/** The drawable resource as a logo text for a permission prompt: its [base64Str]. */
fun Int.toLogo(): String = base64Str(this)
