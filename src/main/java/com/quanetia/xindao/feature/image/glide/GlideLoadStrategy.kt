/*
 * setup builds one Glide request per config. A plain config loads straight into its view. An
 * ImageRequest adds a style transform, placeholder and error images and, for non-empty String
 * sources, a progress listener keyed by url that is removed when the load ends. loadBitmap blocks
 * the calling thread until Glide delivers. The two private transformations put their parameters
 * into Glide's disk cache key so that styled results are cached apart.
 */
package com.quanetia.xindao.feature.image.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quanetia.xindao.feature.image.ImageConfig
import com.quanetia.xindao.feature.image.LoadStrategy
import java.security.MessageDigest

/**
 * Loads with Glide: the request's style (circle, blur, grey), placeholder and error images, and
 * download progress for urls.
 */
class GlideLoadStrategy : LoadStrategy<ImageConfig> {

    override fun setup(ctx: Context, config: ImageConfig) {
        // A config without a view is dropped and nothing loads.
        val view = config.imageView ?: return
        var builder = Glide.with(view).load(config.source)
        // Configs other than ImageRequest get no style, placeholder or progress.
        val request = config as? ImageRequest ?: return run { builder.into(view) }
        builder = when (request.imageType) {
            ImageType.CIRCLE -> builder.circleCrop()
            ImageType.BLUR -> builder.transform(BlurTransformation(request.blur))
            ImageType.GREY -> builder.transform(GreyTransformation())
            ImageType.NORMAL -> builder
        }
        // Ids are applied before drawables; in Glide a later placeholder or error call replaces
        // the earlier one, so a drawable wins when both are set.
        request.placeholderId?.let { builder = builder.placeholder(it) }
        request.placeholderDrawable?.let { builder = builder.placeholder(it) }
        request.errorId?.let { builder = builder.error(it) }
        request.errorDrawable?.let { builder = builder.error(it) }
        val onProgress = request.progress
        val url = config.source as? String
        // Listeners are keyed by url, so a Uri source or an empty url gets no progress callbacks
        // at all.
        if (onProgress != null && !url.isNullOrEmpty()) {
            // Interceptor updates arrive as (done, percent) and are passed on with stat 0.
            ProgressInterceptor.addListener(url) { done, percent -> onProgress(done, 0, percent) }
            builder = builder.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    ProgressInterceptor.removeListener(url)
                    // Returning false lets Glide go on and show the error image.
                    onProgress(true, -1, 0)
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    ProgressInterceptor.removeListener(url)
                    // Success always reports 100, whatever percent the interceptor last sent.
                    onProgress(true, 0, 100)
                    return false
                }
            })
        }
        builder.into(view)
    }

    /**
     * submit().get() waits for the decode; Glide refuses this call on the main thread.
     */
    override fun loadBitmap(ctx: Context, url: Uri, width: Int, height: Int): Bitmap? =
        Glide.with(ctx).asBitmap().load(url).submit(width, height).get()

    /** Memory cache on the main thread, disk cache on a worker. */
    override fun clearCache(ctx: Context) {
        Glide.get(ctx).clearMemory()
        // Glide requires clearDiskCache off the main thread and clearMemory on it, hence the
        // split.
        Thread { Glide.get(ctx).clearDiskCache() }.start()
    }

    /**
     * A new into() on the same view makes Glide cancel the earlier request for it.
     */
    override fun reconfigure(ctx: Context, config: ImageConfig) = setup(ctx, config)

    /** Box blur of the given radius (1..25) on a downscaled copy. */
    private class BlurTransformation(radius: Int) : BitmapTransformation() {
        // A radius of 0, ImageRequest's default, becomes 1.
        private val radius = radius.coerceIn(1, 25)

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // Blurs a quarter-size copy: 400x300 becomes 100x75, and the small bitmap is returned
            // as it is, with outWidth and outHeight unused.
            val w = (toTransform.width / 4).coerceAtLeast(1)
            val h = (toTransform.height / 4).coerceAtLeast(1)
            val small = Bitmap.createScaledBitmap(toTransform, w, h, true)
            val src = IntArray(w * h).also { small.getPixels(it, 0, w, 0, 0, w, h) }
            val tmp = IntArray(w * h)
            // The two passes swap arrays, so after the vertical pass src holds the blurred result.
            boxBlur(src, tmp, w, h, true)
            boxBlur(tmp, src, w, h, false)
            return pool.get(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(src, 0, w, 0, 0, w, h) }
        }

        private fun boxBlur(from: IntArray, to: IntArray, w: Int, h: Int, horizontal: Boolean) {
            val lines = if (horizontal) h else w
            val len = if (horizontal) w else h
            for (line in 0 until lines) {
                for (i in 0 until len) {
                    var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                    // The window is clipped at the edges and n counts only the pixels inside it:
                    // at i = 0 with radius 3, k runs 0..3 and n is 4.
                    for (k in (i - radius).coerceAtLeast(0)..(i + radius).coerceAtMost(len - 1)) {
                        val c = from[if (horizontal) line * w + k else k * w + line]
                        // ushr for alpha, because shr would sign-extend the top byte.
                        a += c ushr 24; r += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff; n++
                    }
                    to[if (horizontal) line * w + i else i * w + line] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
                }
            }
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // Putting the radius in the key keeps the results of different radii in separate disk
            // cache entries.
            messageDigest.update("blur$radius".toByteArray())
        }
    }

    /** Grey scale (saturation 0). */
    private class GreyTransformation : BitmapTransformation() {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // BitmapPool.get returns a cleared bitmap, so transparent areas of the source stay
            // transparent.
            val out = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
            // Saturation 0 turns each pixel into its luminance-weighted grey.
            val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) }) }
            Canvas(out).drawBitmap(toTransform, 0f, 0f, paint)
            return out
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update("grey".toByteArray())
        }
    }
}
