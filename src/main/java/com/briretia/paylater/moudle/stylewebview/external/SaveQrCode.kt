package com.briretia.paylater.moudle.stylewebview.external

import android.graphics.Bitmap
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.permission.Result
import wendu.dsbridge.CompletionHandler

/**
 * Once the photo access of [result] is granted, saves the page's QR code picture ([base64Str], a
 * Base64 image, with or without its data: prefix) to the album; tells the page whether it was saved.
 */
fun saveQrCodeResult(result: Result, bridge: ExternalJSBridge, base64Str: String, handler: CompletionHandler<Boolean>) {
    if (!result.perm.isAuthorized(Utils.getApp())) {
        handler.complete(false)
        return
    }
    val bitmap = runCatching { ImageUtils.bytes2Bitmap(EncodeUtils.base64Decode(base64Str.substringAfter(","))) }.getOrNull()
    handler.complete(bitmap != null && ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG) != null)
}
