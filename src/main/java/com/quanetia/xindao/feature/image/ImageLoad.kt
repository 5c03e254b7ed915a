package com.quanetia.xindao.feature.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quanetia.util.ActivityUtils
import com.quanetia.xindao.feature.image.glide.ImageRequest
import com.quanetia.xindao.feature.image.glide.ImageType
import com.quanetia.xindao.feature.image.pag.asPagFile
import com.quanetia.xindao.feature.image.pag.bindPagView
import java.io.File
import java.util.concurrent.ExecutionException
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * A null view is ignored; a null url still reaches loadImageFull.
 */
fun loadImage(iv: ImageView?, url: String?) {
    iv?.loadImageFull(url)
}

/**
 * 加载图片
 * @param url 图片链接
 * @param circle 是否圆形
 * @param blur 模糊半径，大于 0 时生效
 * @param grey 是否灰度
 * @param placeholder 占位图及错误图资源
 * @param placeDrawable 占位图及错误图（placeholder 为空时使用）
 * @param onProgress 加载进度回调
 */
fun ImageView.loadImageFull(
    url: String?,
    circle: Boolean = false,
    blur: Int = 0,
    grey: Boolean = false,
    placeholder: Int? = null,
    placeDrawable: Drawable? = null,
    onProgress: ((Boolean, Int, Int) -> Unit)? = null
) {
    // A null url becomes an empty string before the request is built.
    ImageLoader.getOrCreate().reconfigure(
        context,
        ImageRequest(url ?: "", this).apply {
            // Only one effect is applied: circle beats blur and blur beats grey. For example,
            // circle = true with blur = 10 gives a CIRCLE request with no blur radius. With no
            // flag set, no type is set here.
            if (circle) {
                setType(ImageType.CIRCLE)
            } else if (blur > 0) {
                setType(ImageType.BLUR)
                setBlurRadius(blur)
            } else if (grey) {
                setType(ImageType.GREY)
            }
            // The placeholder resource wins over placeDrawable, and whichever is chosen also
            // serves as the error image. With neither given, neither image is set.
            if (placeholder != null) {
                setPlaceholderRes(placeholder)
                setErrorRes(placeholder)
            } else if (placeDrawable != null) {
                setPlaceholder(placeDrawable)
                setError(placeDrawable)
            }
            setOnProgress(onProgress)
        }
    )
}

/**
 * 下载文件到本地
 * @param context 用于获取Glide实例
 * @param url 待下载文件的URL
 * @param onResult 回调函数，参数为（是否下载成功，成功时返回File，失败时为null）
 */
fun downloadFile(context: Context, url: String?, onResult: (success: Boolean, file: File?) -> Unit) {
    // A null or empty url returns without ever calling onResult, so a caller waiting on it gets no
    // answer.
    if (url.isNullOrEmpty()) return
    // submit() starts the download with no view target. The caller hears only through the
    // listener: onResult(false, null) on failure, or onResult(true, file) with the File Glide
    // produced.
    Glide.with(context)
        .asFile()
        .load(url)
        .listener(object : RequestListener<File> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<File>,
                isFirstResource: Boolean
            ): Boolean {
                onResult(false, null)
                return false // 继续传递事件（不处理）
            }

            override fun onResourceReady(
                resource: File,
                model: Any,
                target: Target<File>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                onResult(true, resource)
                return false // 继续传递事件（不处理）
            }
        })
        .submit()
}

fun ImageView.loadImageWithCallback(
    url: String?,
    onProgress: ((Boolean, Int, Int) -> Unit)? = null
) {
    // 加载中显示透明占位图
    loadImageFull(url, placeholder = android.R.color.transparent, onProgress = onProgress)
}

/**
 * This overload passes a ready ImageConfig through unchanged; the loadWithConfig(String) overload
 * further down takes a url instead.
 */
fun ImageView.loadWithConfig(config: ImageConfig) {
    ImageLoader.getOrCreate().reconfigure(context, config)
}

/**
 * Unlike loadImageFull, the type is always set here, NORMAL by default; placeholder handling is
 * the same as there.
 */
fun ImageView.loadUri(uri: Uri, iType: ImageType = ImageType.NORMAL, placeholder: Int? = null, placeDrawable: Drawable? = null) {
    ImageLoader.getOrCreate().reconfigure(
        context,
        ImageRequest(uri, this).apply {
            setType(iType)
            if (placeholder != null) {
                setPlaceholderRes(placeholder)
                setErrorRes(placeholder)
            } else if (placeDrawable != null) {
                setPlaceholder(placeDrawable)
                setError(placeDrawable)
            }
        }
    )
}

/**
 *
 * 虚拟头像协议：
 * -resource://avatar?type={0,1,2}&index=第n张头图
 * -男：
 * -type: 0
 * -index: 0..14
 * -女：
 * -type: 1
 * -index: 0..14
 * -动物：
 * -type: 2
 * -index: 0..9
 */

private const val TYPE_MALE = 0
private const val TYPE_FEMALE = 1
private const val TYPE_ANIMAL = 2

/**
 * loadAvatar treats any url containing this text as a built-in avatar instead of a network image.
 */
const val localResource = "resource://avatar"

private val maleAvatars = arrayListOf(
    R.drawable.ic_avatar_male_0,
    R.drawable.ic_avatar_male_1,
    R.drawable.ic_avatar_male_2,
    R.drawable.ic_avatar_male_3,
    R.drawable.ic_avatar_male_4,
    R.drawable.ic_avatar_male_5,
    R.drawable.ic_avatar_male_6,
    R.drawable.ic_avatar_male_7,
    R.drawable.ic_avatar_male_8,
    R.drawable.ic_avatar_male_9,
    R.drawable.ic_avatar_male_10,
    R.drawable.ic_avatar_male_11,
    R.drawable.ic_avatar_male_12,
    R.drawable.ic_avatar_male_13,
    R.drawable.ic_avatar_male_14
)

private val femaleAvatars = arrayListOf(
    R.drawable.ic_avatar_female_0,
    R.drawable.ic_avatar_female_1,
    R.drawable.ic_avatar_female_2,
    R.drawable.ic_avatar_female_3,
    R.drawable.ic_avatar_female_4,
    R.drawable.ic_avatar_female_5,
    R.drawable.ic_avatar_female_6,
    R.drawable.ic_avatar_female_7,
    R.drawable.ic_avatar_female_8,
    R.drawable.ic_avatar_female_9,
    R.drawable.ic_avatar_female_10,
    R.drawable.ic_avatar_female_11,
    R.drawable.ic_avatar_female_12,
    R.drawable.ic_avatar_female_13,
    R.drawable.ic_avatar_female_14
)

private val animalAvatars = arrayListOf(
    R.drawable.ic_avatar_animal_0,
    R.drawable.ic_avatar_animal_1,
    R.drawable.ic_avatar_animal_2,
    R.drawable.ic_avatar_animal_3,
    R.drawable.ic_avatar_animal_4,
    R.drawable.ic_avatar_animal_5,
    R.drawable.ic_avatar_animal_6,
    R.drawable.ic_avatar_animal_7,
    R.drawable.ic_avatar_animal_8,
    R.drawable.ic_avatar_animal_9
)

/**
 * The order male, female, animal yields 40 positions matching getAvatarUrl and getAvatarPosition:
 * 0..14 male, 15..29 female, 30..39 animal.
 */
val avatars = arrayListOf<Int>()
    .apply {
        addAll(maleAvatars)
        addAll(femaleAvatars)
        addAll(animalAvatars)
    }

val femaleStart: Int
    get() = maleAvatars.size

/**
 * Evaluates to 15 + 15 = 30, the first animal position in avatars.
 */
val animalStart: Int
    get() = maleAvatars.size + femaleStart

fun getAvatarUrl(idx: Int): String {
    val type: Int
    val index: Int
    when {
        idx < maleAvatars.size -> {
            type = TYPE_MALE
            index = idx
        }
        idx < maleAvatars.size + femaleAvatars.size -> {
            type = TYPE_FEMALE
            index = idx - maleAvatars.size
        }
        else -> {
            type = TYPE_ANIMAL
            index = idx - maleAvatars.size - femaleAvatars.size
        }
    }
    return "$localResource?type=$type&index=$index"
}

/**
 * Returns -1 for a null or empty url. A missing type reads as male and a missing index as 0. Any
 * type other than 0 or 1 selects the animal list, and an index outside the chosen list yields
 * ic_error_placeholder. A non-numeric parameter makes toInt throw NumberFormatException, which
 * loadAvatar catches.
 */
fun getAvatarResId(url: String?): Int {
    if (TextUtils.isEmpty(url)) return -1
    val uri = Uri.parse(url)
    val type = uri.getQueryParameter("type")?.toInt() ?: TYPE_MALE
    val index = uri.getQueryParameter("index")?.toInt() ?: 0
    val avatarList = when (type) {
        TYPE_MALE -> maleAvatars
        TYPE_FEMALE -> femaleAvatars
        else -> animalAvatars
    }
    val id = avatarList.getOrNull(index)
    return id ?: R.drawable.ic_error_placeholder
}

/**
 * Inverse of getAvatarUrl with the same defaults as getAvatarResId; for example, type=2&index=3
 * gives 15 + 15 + 3 = 33.
 */
fun getAvatarPosition(url: String?): Int {
    if (TextUtils.isEmpty(url)) return -1
    val uri = Uri.parse(url)
    val type = uri.getQueryParameter("type")?.toInt() ?: TYPE_MALE
    val index = uri.getQueryParameter("index")?.toInt() ?: 0
    val position = when (type) {
        TYPE_MALE -> index
        TYPE_FEMALE -> maleAvatars.size + index
        else -> maleAvatars.size + femaleAvatars.size + index
    }
    return position
}

/**
 * 按宽度调整图片大小
 * @param width 目标宽度
 */
fun String?.resizeImageUrl(width: Int, waterMark: Boolean = false): String? {
    // Null stays null, with no resize and no watermark.
    if (this == null) return null
    // Any existing processing parameter, including a watermark, skips the resize, e.g.
    // width 300 gives "...?x-oss-process=image/resize,w_300,m_lfit" only on a bare url.
    if (this.contains("x-oss-process=")) return this.addWatermark(waterMark)
    // A bare url gets a resize step; when waterMark is true, the watermark joins that chain, so
    // width 300 ends in m_lfit/watermark,text_...,x_30,y_30.
    return "$this?x-oss-process=image/resize,w_$width,m_lfit".addWatermark(waterMark)
}

/**
 * 添加文字水印
 * @param mark 是否添加水印
 * @param text 水印文字
 * @param color 水印颜色（RGB 十六进制）
 * @param size 水印字体大小
 */
fun String?.addWatermark(
    mark: Boolean = false,
    text: String = "QUnnlJ_miJA",
    color: String = "FFFFFF",
    size: Int = 32
): String? {
    // Null stays null, and mark = false, the default, returns the url unchanged.
    if (this == null) return null
    if (!mark) return this
    // A url that already has a watermark step is returned as is, so repeated calls do not stack
    // watermarks.
    return if (!this.contains("image/watermark,")) {
        // An existing x-oss-process chain gets the watermark as one more slash-separated step;
        // otherwise it starts the query. shadow_50, x_30 and y_30 are fixed, and only text, color
        // and size vary.
        if (this.contains("x-oss-process=")) {
            "$this/watermark,text_$text,color_$color,size_$size,shadow_50,x_30,y_30"
        } else {
            "$this?x-oss-process=image/watermark,text_$text,color_$color,size_$size,shadow_50,x_30,y_30"
        }
    } else this
}

/**
 * 加载头像（支持资源头像和网络头像）
 * @param url 图片链接（支持 resource://avatar?type=0&index=0 格式）
 * @param clrcle 是否圆形
 * @param isGrey 是否灰度
 */
fun ImageView.loadAvatar(url: String?, clrcle: Boolean = false, isGrey: Boolean = false) {
    // A resource avatar is shown as its drawable after the view is cleared through ImageLoader,
    // ignoring clrcle and isGrey, which apply only to network urls.
    try {
        if (url?.contains(localResource) == true) {
            clearImage()
            setImageResource(getAvatarResId(url))
        } else {
            loadImageFull(url, circle = clrcle, grey = isGrey)
        }
    } catch (e: Exception) {
        // Any exception, such as a non-numeric type or index in getAvatarResId, falls back to a
        // plain network load of the same url.
        loadImageFull(url, circle = clrcle, grey = isGrey)
    }
}

/**
 * 清除图片
 */
fun ImageView?.clearImage() {
    if (this == null) return
    // Sends a request with an empty url through setup, not through the reconfigure call the load
    // functions use.
    ImageLoader.getOrCreate().setup(this.context, ImageRequest("", this))
}

fun PAGView.loadPag(url: String, onResult: ((isSuccess: Boolean, pagFile: PAGFile?) -> Unit)?) {
    // Nothing is loaded, and onResult is never called, when the context's activity is missing,
    // destroyed or finishing.
    if (context.isActivityDestroyed()) return
    // The listener is attached only when a callback is given; both branches bind the result to
    // this view through bindPagView.
    if (onResult != null) {
        Glide.with(this)
            .asPagFile()
            .load(url)
            .listener(object : RequestListener<PAGFile> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<PAGFile>,
                    isFirstResource: Boolean
                ): Boolean {
                    onResult(false, null)
                    return false // 继续传递事件（不处理）
                }

                override fun onResourceReady(
                    resource: PAGFile,
                    model: Any,
                    target: Target<PAGFile>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    onResult(true, resource)
                    return false // 继续传递事件（不处理）
                }
            })
            .bindPagView(this)
    } else {
        Glide.with(this)
            .asPagFile()
            .load(url)
            .bindPagView(this)
    }
}

/**
 * A context with no resolvable activity counts the same as a destroyed one.
 */
private fun Context?.isActivityDestroyed(): Boolean {
    val act = ActivityUtils.getActivity(this)
    return act == null || act.isDestroyed || act.isFinishing
}

/**
 * 同步加载图片到Bitmap
 * @param ctx 上下文
 * @param uri 图片URI
 * @param width 目标宽度
 * @param height 目标高度
 * @return 加载后的Bitmap对象
 * @throws InterruptedException 线程中断异常
 * @throws ExecutionException 执行异常
 */
@Throws(InterruptedException::class, ExecutionException::class)
fun loadBitmap(ctx: Context, uri: Uri, width: Int, height: Int): Bitmap? = ImageLoader.getOrCreate().loadBitmap(ctx, uri, width, height)

/** The short form the code calls: [placeholder] serves as placeholder and error image. */
fun ImageView.loadImage(url: String?, placeholder: Int? = null, circle: Boolean = false) =
    loadImageFull(url, circle = circle, placeholder = placeholder)

// Other names under which the code calls resizeImageUrl and loadImageFull.

fun String?.resizeUrl(width: Int, waterMark: Boolean = false): String? = resizeImageUrl(width, waterMark)

/**
 * Non-extension form that always resizes without a watermark.
 */
fun resizeUrl(url: String?, width: Int): String? = url.resizeImageUrl(width)

fun String?.sizedUrl(width: Int): String? = resizeImageUrl(width)

fun String?.toSizedUrl(width: Int): String? = resizeImageUrl(width)

fun String?.imageUrlWithSize(width: Int): String? = resizeImageUrl(width)

fun String?.getImageUrl(width: Int): String? = resizeImageUrl(width)

fun String?.toThumbUrl(width: Int): String? = resizeImageUrl(width)

/**
 * Each alias from here that takes only a url loads it with no shape, effect or placeholder.
 */
fun ImageView.loadUrl(url: String?) = loadImageFull(url)

fun ImageView.load(url: String?) = loadImageFull(url)

fun ImageView.loadIcon(url: String?, placeholder: Int? = null) = loadImageFull(url, placeholder = placeholder)

fun ImageView.loadImages(url: String?) = loadImageFull(url)

fun ImageView.loadImageWithOptions(url: String?) = loadImageFull(url)

fun ImageView.loadWithOptions(url: String?) = loadImageFull(url)

/**
 * A String argument resolves to this overload rather than the ImageConfig one and loads the url
 * directly.
 */
fun ImageView.loadWithConfig(url: String?) = loadImageFull(url)

fun ImageView.displayImage(url: String?) = loadImageFull(url)

fun ImageView.showImage(url: String?) = loadImageFull(url)

/**
 * Plain avatar load, neither circle nor grey.
 */
fun ImageView.loadHeadImage(url: String?) = loadAvatar(url)

fun ImageView.loadAvatarImage(url: String?) = loadAvatar(url)

/** The url [width] wide, ready for [loadWithOptions]. */
fun String?.createConfig(width: Int): String? = resizeImageUrl(width)

fun String?.imageUrl(width: Int): String? = resizeImageUrl(width)

fun String?.sizedImageUrl(width: Int): String? = resizeImageUrl(width)

fun String?.resizedImageUrl(width: Int): String? = resizeImageUrl(width)

fun String?.getSizedUrl(width: Int): String? = resizeImageUrl(width)

fun String?.getIconUrl(width: Int): String? = resizeImageUrl(width)

fun String?.getResizedUrl(width: Int): String? = resizeImageUrl(width)

fun String?.getOriginalUrl(width: Int): String? = resizeImageUrl(width)

/**
 * A distinct JVM name is needed because this function and the String?.getSizedUrl extension above
 * would both compile to a static getSizedUrl(String, int) in the same file class.
 */
@JvmName("sizedUrlOf")
fun getSizedUrl(url: String?, width: Int): String? = url.resizeImageUrl(width)

/**
 * Same clash as above, here with the String?.getIconUrl extension.
 */
@JvmName("iconUrlOf")
fun getIconUrl(url: String?, width: Int): String? = url.resizeImageUrl(width)

fun resizedUrl(url: String?, width: Int): String? = url.resizeImageUrl(width)

fun buildResizedUrl(url: String?, width: Int): String? = url.resizeImageUrl(width)

fun String?.buildImageUrl(width: Int): String? = resizeImageUrl(width)

/** The url [width] wide, ready for [loadWithConfig]. */
fun String?.imageConfig(width: Int): String? = resizeImageUrl(width)

/** The upper layer of a user's imagery avatar (drawn over the avatar). */
fun ImageView.loadUpperImage(url: String?) = loadImageFull(url)
