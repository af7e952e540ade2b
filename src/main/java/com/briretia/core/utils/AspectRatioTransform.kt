/*
 * Glide hands transform each loaded bitmap, which is centre-cropped to the ratio at its own width;
 * the disk cache key, equals and hashCode rest on the ratio alone, so results for different ratios
 * are cached apart.
 */
package com.briretia.core.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Crops an image around its centre to [ratio] (width / height), at the image's own width. */
class AspectRatioTransform(private val ratio: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        // For example, an image 1080 pixels wide at ratio 2.0 comes out 1080 by 540.
        return TransformationUtils.centerCrop(pool, toTransform, width, (width / ratio).toInt())
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("AspectRatioTransform$ratio".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is AspectRatioTransform && other.ratio == ratio

    override fun hashCode(): Int = ratio.hashCode()
}
