/*
 * Gives callers one entry point for images: an ImageLoader instance passes setup, bitmap loading,
 * cache clearing and reconfiguration to the LoadStrategy it holds. The companion offers static
 * helpers that load straight into an ImageView, either through Glide or through loadImageFull. It
 * also gives several names for the same URL resizing call. getOrCreate builds the shared instance
 * on first use with a GlideLoadStrategy, and setup and reconfigure hand that strategy a config of
 * the loader's type T.
 */
package com.quanetia.xindao.feature.image

import android.content.Context
import android.widget.ImageView
import android.graphics.Bitmap
import android.net.Uri
import com.quanetia.xindao.feature.image.glide.GlideLoadStrategy
import com.quanetia.xindao.image.glide.GlideImageRequest
import com.bumptech.glide.Glide
import java.util.concurrent.ExecutionException

/**
 * 提供用户加载图片
 * 外部配置
 * @see [ImageConfig]
 */
class ImageLoader<T : ImageConfig> private constructor(
    private var strategy: LoadStrategy<T>?
) {
    /**
     * 初始化
     */
    fun setup(ctx: Context, config: T) {
        // Every instance method reaches the strategy through ?., so with a null strategy nothing
        // happens and loadBitmap returns null.
        strategy?.setup(ctx, config)
    }

    /**
     * 加载bitmap,user 同步线程操作
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmap(ctx: Context, url: Uri, width: Int, height: Int): Bitmap? {
        // The existing note marks this as synchronous. The declared InterruptedException and
        // ExecutionException let Java callers catch failures raised by the strategy.
        return strategy?.loadBitmap(ctx, url, width, height)
    }

    /**
     * 清除缓存
     */
    fun clearCache(ctx: Context) {
        strategy?.clearCache(ctx)
    }

    /**
     * 重设变量
     */
    fun reconfigure(ctx: Context, config: T) {
        strategy?.reconfigure(ctx, config)
    }

    companion object {
        /**
         * The String overloads load, loadImage, loadUrl, loadImgUrl and display all end in
         * loadImageFull on the view. A null view makes the call return null without doing
         * anything.
         */
        fun load(view: ImageView?, url: String?) = view?.loadImageFull(url)

        fun loadImage(view: ImageView?, url: String?) = load(view, url)

        fun loadUrl(view: ImageView?, url: String?) = load(view, url)

        /** Loads [request]'s picture, showing its placeholder while it loads and if it fails. */
        fun load(view: ImageView?, request: GlideImageRequest) {
            // Returning on a null view keeps the call away from Glide.with, which needs a real
            // view.
            view ?: return
            // The same drawable is used as placeholder and error image, so a failed load leaves
            // the placeholder showing.
            Glide.with(view).load(request.url).placeholder(request.placeholder).error(request.placeholder).into(view)
        }

        /** Loads [url], showing the [onPreset] drawable while it loads and if it fails. */
        fun load(view: ImageView?, url: String?, onPreset: Int) {
            view ?: return
            Glide.with(view).load(url).placeholder(onPreset).error(onPreset).into(view)
        }

        fun loadImgUrl(view: ImageView?, url: String?) = load(view, url)

        fun display(view: ImageView?, url: String?) = load(view, url)

        /**
         * sizedUrl, resizeUrl, request, thumb and thumbnailUrl are interchangeable; each returns
         * the nullable url's resizeImageUrl(width).
         */
        fun sizedUrl(url: String?, width: Int) = url.resizeImageUrl(width)

        fun resizeUrl(url: String?, width: Int) = url.resizeImageUrl(width)

        fun request(url: String?, width: Int) = url.resizeImageUrl(width)

        fun thumb(url: String?, width: Int) = url.resizeImageUrl(width)

        fun thumbnailUrl(url: String?, width: Int) = url.resizeImageUrl(width)

        private var instance: ImageLoader<ImageConfig>? = null

        fun getOrCreate(): ImageLoader<ImageConfig> {
            // The loader is created on the first call and kept in instance, so later calls get the
            // same loader and its strategy state.
            if (instance == null) {//指定用glide
                instance = ImageLoader(GlideLoadStrategy())
            }
            return instance!!
        }
    }
}
