package com.briretia.paylater.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation

/** The app's one image loader, over Glide: a url, file, uri or resource into an ImageView. */
object ImageLoader {

    /** Shows [placeholder] (a drawable or colour resource; 0 for none) until [source] is in. */
    @JvmStatic
    @JvmOverloads
    fun load(imageView: ImageView, source: Any?, placeholder: Int = 0) {
        val request = Glide.with(imageView).load(source)
        (if (placeholder != 0) request.placeholder(placeholder).error(placeholder) else request)
            .into(imageView)
    }

    @JvmStatic
    fun load(imageView: ImageView, source: Any?, transformation: Transformation<Bitmap>) {
        Glide.with(imageView).load(source).transform(transformation).into(imageView)
    }

    /** Drops the images held in memory. */
    @JvmStatic
    fun clearCache(context: Context) {
        Glide.get(context).clearMemory()
    }
}
