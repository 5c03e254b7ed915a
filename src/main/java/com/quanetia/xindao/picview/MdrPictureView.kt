/*
 * Shows a picture with rounded corners by hosting a Fresco SimpleDraweeView inside the round
 * layout, added as its first child when inflation finishes. loadImage stores the uri, toggles a
 * GIF badge, adds an OSS processing suffix to http urls that lack one, then builds a request and
 * controller and applies corner rounding. The drawee's scale type, changed through setScaleType,
 * decides both the suffix form and whether rounding goes on the drawee, so it must be set before
 * loading. Per-corner radii are kept in corners so updateCorners can change two corners and keep
 * the others.
 */
package com.quanetia.xindao.picview

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView.ScaleType
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.views.widgets.CommonRoundLayout
import com.ruffian.library.widget.RTextView
import timber.log.Timber
import java.util.Locale

/**
 * 通用图片View 圆角裁剪
 */
class MdrPictureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CommonRoundLayout(context, attrs, defStyleAttr) {

    // 动图角标，只在 GIF 显示
    private val tvGifMarkAgent = lazy {
        // Kept as a Lazy object rather than a delegate so setGifMark can ask isInitialized and
        // never create the badge for pictures that don't need it.
        RTextView(context)
    }

    private val tvGifMark: RTextView
        get() = tvGifMarkAgent.value

    /**
     * Starts as CENTER_CROP; buildOssSuffix and loadImage read this scale type back to pick the
     * resize mode and decide on rounding.
     */
    private val mSimpleDraweeView by lazy {
        SimpleDraweeView(context).apply {
            // 居中裁剪
            hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
            // 加载失败图片 缩放类型
            hierarchy.setFailureImage(R.drawable.ic_error_picture, ScalingUtils.ScaleType.FIT_XY)
            // 占位图片
            hierarchy.setPlaceholderImage(R.drawable.ic_holder_picture, ScalingUtils.ScaleType.FIT_XY)
        }
    }

    /**
     * Only positive values are used later, so MATCH_PARENT, WRAP_CONTENT or missing params all
     * fall back to screen-based defaults.
     */
    private val vw: Int
        get() = layoutParams?.width ?: 0

    private val vh: Int
        get() = layoutParams?.height ?: 0

    /**
     * Holds the url as passed to loadImage, before any OSS suffix is added.
     */
    var imageUri: String? = null
        private set

    /**
     * oss 图片裁剪
     */
    private fun buildOssSuffix(sourceRect: Rect?, targetRect: Rect?): String {
        // Lazy, so the screen width is read only when a fallback is needed; e.g. with no positive
        // width on a 1080px screen, defaultW is 540 and defaultH is (540*0.705).toInt() = 380.
        val defaultW by lazy {
            vw.let {
                if (it > 0) return@let it
                screenWidth() / 2
            }
        }

        val defaultH by lazy {
            vh.let {
                if (it > 0) return@let it
                (defaultW * 0.705f).toInt()
            }
        }

        val target = if (targetRect == null || targetRect.isEmpty) {
            Rect(0, 0, defaultW, defaultH)
        } else targetRect

        // A missing source defaults to half the screen width by 0.352 of it, e.g. 540x380 on
        // 1080px. An image more than twice as tall as wide is cropped from its top: source
        // 400x1000 with target 300x200 gives crop w_400,h_266 (integer division 80000/300), then
        // resize l_300.
        val sw = sourceRect?.width() ?: (screenWidth() / 2)
        val sh = sourceRect?.height() ?: (screenWidth() * 0.352f).toInt()
        // 长宽比超过 2 ：1
        return if (sh > sw * 2f) {
            "?x-oss-process=image/crop,x_0,y_0,w_${sw},h_${sw * target.height() / target.width()}/resize,l_${
                maxOf(
                    target.height(),
                    target.width()
                )
            }"
        } else {
            // CENTER_CROP asks OSS to fill the exact target box; other scale types only bound the
            // longer edge by the larger target side, keeping the aspect ratio.
            if (mSimpleDraweeView.hierarchy?.actualImageScaleType == ScalingUtils.ScaleType.CENTER_CROP) {
                "?x-oss-process=image/resize,m_fill,h_${target.height()},w_${target.width()}"
            } else {
                "?x-oss-process=image/resize,l_${maxOf(target.height(), target.width())}"
            }
        }
    }

    /**
     * A zero-height rect yields 0 instead of a division result, so the comparison in loadImage
     * stays defined.
     */
    private fun aspectRatio(rect: Rect): Float {
        if (rect.height() == 0) return 0f
        return (rect.width() / rect.height().toFloat())
    }

    /**
     * Clearing imageUri lets callers tell that nothing is loaded.
     */
    fun clearImage() {
        imageUri = null
        mSimpleDraweeView.setActualImageResource(0)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The parent check stops a second add; index 0 keeps the picture beneath the GIF badge,
        // which is added later at the end.
        if (mSimpleDraweeView.parent == null) {
            val lp = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            addView(mSimpleDraweeView, 0, lp)
        }
    }

    /**
     * The first time the badge is shown it is styled and added at the bottom-end corner; asking to
     * hide a badge that was never added does nothing. Once added, later calls only toggle
     * visibility.
     */
    private fun setGifMark(show: Boolean) {
        if (tvGifMarkAgent.isInitialized().not() || tvGifMark.parent == null) {
            if (show.not()) return
            tvGifMark.apply {
                text = "动图"
                setTextColor(Color.parseColor("#ffffffff"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                helper.setCornerRadiusTopLeft(5f.dipToPx())
                helper.setCornerRadiusBottomRight(5f.dipToPx())
                helper.setBackgroundColorNormal(Color.parseColor("#cc000000"))
                setPadding(6.dpToPxRounded, 0, 6.dpToPxRounded, 0)
            }
            val lp = FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                14.dpToPxRounded
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
            }
            addView(tvGifMark, lp)
        } else {
            tvGifMark.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Maps ImageView scale types to Fresco ones; MATRIX has no direct counterpart here and becomes
     * FIT_CENTER.
     */
    fun setScaleType(scale: ScaleType) {
        (when (scale) {
            ScaleType.CENTER_CROP -> ScalingUtils.ScaleType.CENTER_CROP
            ScaleType.CENTER_INSIDE -> ScalingUtils.ScaleType.CENTER_INSIDE
            ScaleType.FIT_CENTER -> ScalingUtils.ScaleType.FIT_CENTER
            ScaleType.CENTER -> ScalingUtils.ScaleType.CENTER
            ScaleType.FIT_XY -> ScalingUtils.ScaleType.FIT_XY
            ScaleType.FIT_START -> ScalingUtils.ScaleType.FIT_START
            ScaleType.FIT_END -> ScalingUtils.ScaleType.FIT_END
            ScaleType.MATRIX -> ScalingUtils.ScaleType.FIT_CENTER
            else -> null
        }
            // 这个方法不应该出现 null 实际上不会调用到
            ?.let { type -> mSimpleDraweeView.hierarchy?.setActualImageScaleType(type) })
    }

    fun loadImage(
        url: String, radius: Float = 0f,
        autoAnim: Boolean = true, // 是否自动播放动画
        sourceRect: Rect? = null, // 原图大小，过长时裁剪原图顶部
        targetRect: Rect? = null, // 根据此参数来裁剪内部图片，即图片展示区域
        asBitmap: Boolean = false,
        showGifMark: Boolean = true, // 显示动图角标
    ) {
        imageUri = url
        // The badge appears only for urls ending in .gif in any case, and not when the image is
        // forced to decode as a still frame.
        setGifMark(showGifMark && asBitmap.not() && url.lowercase(Locale.ROOT).endsWith(".gif"))
        val imageDecodeOptions: ImageDecodeOptions =
            ImageDecodeOptions.newBuilder().setForceStaticImage(asBitmap).build()
        var newUrl = url
        // Urls that already carry processing parameters, or aren't http, are left untouched.
        if (newUrl.startsWith("http") && newUrl.contains("x-oss-process=").not()) {
            newUrl += buildOssSuffix(sourceRect, targetRect)
        }
        Timber.d("MdrPictureView:: loadImage:: $newUrl")
        val request: ImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(newUrl))
            .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
            .setImageDecodeOptions(imageDecodeOptions)
            .build()
        val controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setTapToRetryEnabled(true)
            .setAutoPlayAnimations(autoAnim)
            .setOldController(mSimpleDraweeView.controller)
            .build()
        mSimpleDraweeView.controller = controller
        // Rounding goes on the drawee only when the image fills the view (CENTER_CROP or FIT_XY)
        // or target and source share an aspect ratio, e.g. 300x200 and 600x400 both give 1.5; with
        // no sourceRect the comparison is false.
        val needRadius =
            mSimpleDraweeView.hierarchy?.actualImageScaleType == ScalingUtils.ScaleType.CENTER_CROP ||
                    mSimpleDraweeView.hierarchy?.actualImageScaleType == ScalingUtils.ScaleType.FIT_XY ||
                    targetRect?.let { aspectRatio(it) == sourceRect?.let(::aspectRatio) } ?: false
        Timber.d("MdrPictureView:: needRadius:: $needRadius")
        // A radius of 0 or less changes nothing, so rounding from an earlier call stays.
        if (radius > 0) {
            if (needRadius) {
                mSimpleDraweeView.hierarchy.roundingParams =
                    RoundingParams.fromCornersRadius(radius)
            }
            // The radius is also stored on the enclosing round layout even when the drawee itself
            // isn't rounded.
            this.radius = radius
        }
    }

    /** [loadImage] in the form the content cards call it by. */
    fun loadPicture(url: String?, radius: Float = 0f, originRect: Rect? = null, targetRect: Rect? = null) =
        loadImage(url ?: "", radius, sourceRect = originRect, targetRect = targetRect)

    /**
     * Order is top-left, top-right, bottom-right, bottom-left, matching setCorners.
     */
    private var corners = floatArrayOf(0f, 0f, 0f, 0f)

    /** Rounds the picture's corners one by one: top-left, top-right, bottom-right, bottom-left. */
    fun setCorners(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        corners = floatArrayOf(topLeft, topRight, bottomRight, bottomLeft)
        mSimpleDraweeView.hierarchy.roundingParams = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft)
    }

    /**
     * Keeps top-left and bottom-left from the last setCorners; e.g. corners 8,8,8,8 with
     * updateCorners(bottomRight = 0f) become 8,8,0,8.
     */
    fun updateCorners(topRight: Float = corners[1], bottomRight: Float = corners[2]) =
        setCorners(corners[0], topRight, bottomRight, corners[3])
}
