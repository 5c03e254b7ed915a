/*
 * Shows an image that fills the frame, optionally under a dimming overlay and with rounded
 * corners. The overlay flag and corner radius come from XML attributes read once in init, so they
 * stay fixed afterwards. Callers set the content only through setImageUrl, which hides the image
 * for an empty address and otherwise loads it through Fresco, either plainly or through a blur
 * postprocessor.
 */
package com.quanetia.xindao.feature.views.widgets

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.xindao.feature.views.R

class BackCoverView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attr, defStyle) {

    /*背景图*/
    private val ivBackground by lazy {
        SimpleDraweeView(context)
    }

    /*蒙层*/
    private val vCover by lazy {
        View(context).apply {
            setBackgroundColor(Color.parseColor("#80000000"))
        }
    }

    /*是否有蒙层*/
    private val hasCover: Boolean

    /*圆角*/
    private val radius: Int

    init {
        // Without these attributes the overlay is on and the radius is 0 px; the typed array is
        // recycled once both values are read.
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.BackCoverView, 0, 0)
        hasCover = typedArray.getBoolean(R.styleable.BackCoverView_bcv_cover, true)
        radius = typedArray.getDimensionPixelSize(R.styleable.BackCoverView_bcv_radius, 0)
        typedArray.recycle()

        // -1 is MATCH_PARENT for both sizes; the image is added first, so the overlay, added after
        // it, draws on top.
        addView(ivBackground, -1, -1)
        if (hasCover) {
            addView(vCover, -1, -1)
        }
        // Rounding is set only on the image hierarchy, so the overlay keeps square corners.
        if (radius > 0) {
            val params = RoundingParams.fromCornersRadius(radius.toFloat())
            ivBackground.hierarchy.roundingParams = params
        }
    }

    // 使用 BoxBlur
    private fun loadBlurredImage(draweeView: SimpleDraweeView, imageUrl: String, iterations: Int,radius: Int) {
        try {
            val uri = Uri.parse(imageUrl)
            val request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(BlurPostProcessor(radius, context, iterations))
                .build()

            // Passing the old controller lets Fresco reuse it rather than build a fresh one on
            // each call.
            Fresco.newDraweeControllerBuilder().setOldController(draweeView.controller)
                .setImageRequest(request)
                .build()
                .also { draweeView.controller = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /* 设置背景图，地址为空时隐藏，blur 为 true 时模糊处理 */
    fun setImageUrl(url: String?, blur: Boolean = false) {
        if (url.isNullOrEmpty()) {
            ivBackground.makeGone()
        } else {
            ivBackground.makeVisible()
            if (blur) {
                // Here 6 is the iteration count and 10 the blur radius, following the parameter
                // order of loadBlurredImage.
                loadBlurredImage(ivBackground, url, 6, 10)
            } else {
                ivBackground.setImageURI(url, null)
            }
        }
    }
}
