/*
 * Draws a square bitmap that rotates in fixed steps, as an Animatable loading indicator. A bounds
 * change fits the bitmap into the square bounds and resets the angle, and applyRotation builds the
 * matrix that draw uses. start posts a LoadingTask on a main-looper Handler. Each run advances
 * currentDegree, rebuilds the matrix and reposts itself while animRunning is set, and stop removes
 * the pending task. Swapping the source through setSourceDrawable or setSourceResource rescales it
 * against the current bounds.
 */
package com.quanetia.xindao.feature.views.drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.quanetia.xindao.feature.views.R
import java.lang.ref.WeakReference

/**
 * desc   : 自定义loading
 */
class LoadingDrawable(
    private var context: Context,
    resId: Int = R.drawable.ic_loading_more
) : Drawable(), Animatable {

    /**
     * Holds the drawable only weakly, so a task still queued on the main looper does not keep it
     * alive. Once the drawable is collected, the task returns without reposting.
     */
    class LoadingTask(drawable: LoadingDrawable?) : Runnable {

        var weakDrawable: WeakReference<LoadingDrawable>? = WeakReference(drawable)

        override fun run() {
            val drawable = weakDrawable?.get() ?: return
            // With the defaults the step is 360 / 12 = 30 degrees, so twelve frames make one turn,
            // and 360 wraps back to 0.
            drawable.currentDegree = drawable.currentDegree + drawable.getStepDegree()
            if (drawable.currentDegree >= 360f) {
                drawable.currentDegree = 0f
            }
            drawable.applyRotation(drawable.currentDegree)
            // The isRunning check ends the loop once stop has cleared the flag.
            if (drawable.isRunning) {
                drawable.handler?.postDelayed(this, drawable.computeFrameDelay())
            }
        }
    }

    /**
     * A failed decode returns null, which the !! access in init then throws on.
     */
    private var source: Bitmap? = BitmapFactory.decodeResource(context.resources, resId)
    private val matrix = Matrix()

    private val defaultDuration = 1200L
    private var duration: Long = defaultDuration
    private val defaultDivideCount = 12
    private var divideCount = defaultDivideCount
    private var handler: Handler? = null
    private var currentDegree = 0f
    private var animRunning = false

    private var scaleX = 1f
    private var scaleY = 1f
    /**
     * centerXY is the rotation pivot at half the bounds width. offset stays -1 when the bitmap is
     * scaled rather than centred.
     */
    private var centerXY = 0f
    private var offset = -1f

    private var alpha: Int = 255
    private val paint = Paint()

    private var loadingTask = LoadingTask(this)

    init {
        // Rotating about one centre assumes a square image, so a non-square source is rejected at
        // construction.
        if (source!!.width != source!!.height) {
            throw IllegalStateException("drawable must have same width and height.")
        }
        handler = Handler(Looper.getMainLooper())
    }

    private fun updateScale(width: Int, height: Int, intrinsicWidth: Int, intrinsicHeight: Int) {
        // Bounds must be square because a single centre value serves both axes.
        if (width != height) {
            throw IllegalStateException("view must have same width and height, now w = $width h =$height")
        }

        centerXY = width / 2f
        // Bounds no larger than the bitmap scale it down to fit, e.g. 48px bounds on a 96px bitmap
        // give a scale of 0.5. Larger bounds keep scale 1 and centre the bitmap, e.g. 120px bounds
        // give an offset of (120 - 96) / 2 = 12.
        if (width <= intrinsicWidth) {
            scaleX = (intrinsicHeight).let { width / it.toFloat() }
            scaleY = (intrinsicWidth).let { height / it.toFloat() }
            offset = -1f
        } else {
            scaleX = 1f
            scaleY = 1f
            offset = (width - intrinsicWidth) / 2f
        }
        resetRotation()
    }

    private fun applyRotation(degree: Float) {
        // The order matters: scale first, then shift into the centre, then rotate about the bounds
        // centre, all in bounds-local coordinates.
        matrix.reset()
        matrix.postScale(scaleX, scaleY)
        if (offset >= 0) {
            matrix.postTranslate(offset, offset)
        }
        matrix.postRotate(degree, centerXY, centerXY)
        invalidateSelf()
    }

    private fun toBitmap(drawable: Drawable?): Bitmap? {
        // A BitmapDrawable's bitmap is reused directly. Any other drawable is rendered into a new
        // ARGB_8888 bitmap at its intrinsic size, or at 1x1 when it reports none. A null drawable
        // throws at the !! access.
        if (drawable is BitmapDrawable) {
            if (drawable.bitmap != null) {
                return drawable.bitmap
            }
        }

        val bitmap: Bitmap = if (drawable!!.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        }
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        // The matrix is relative to the bounds origin, so the canvas is shifted to bounds.left and
        // bounds.top for the draw and then restored.
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        canvas.drawBitmap(source!!, matrix, paint)
        canvas.restore()
    }

    fun setDegreeAndRotate(degree: Float) {
        currentDegree = degree
        applyRotation(degree)
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        // Null bounds are treated as 0 x 0, which passes the square check and sets a scale of
        // zero.
        updateScale(
            bounds?.width() ?: 0,
            bounds?.height() ?: 0,
            source!!.width,
            source!!.height
        )
    }

    override fun start() {
        // The isRunning guard keeps repeated start calls from queuing a second task, which would
        // double the rotation speed.
        if (!isRunning) {
            handler?.post(loadingTask)
            animRunning = true
        }
    }

    override fun stop() {
        if (isRunning) {
            handler?.removeCallbacks(loadingTask)
            animRunning = false
        }
    }

    /**
     * This is integer division. divideCount must be positive, since zero throws, and any value
     * above 360 gives a 0-degree step, so the image stops turning.
     */
    private fun getStepDegree(): Int = 360 / divideCount

    /**
     * The default 1200 ms / 12 gives 100 ms per frame, so one turn takes about duration.
     */
    private fun computeFrameDelay(): Long = duration / divideCount

    private fun resetRotation() = setDegreeAndRotate(0f)

    override fun getAlpha(): Int = alpha

    /**
     * Reports the bounds size once bounds are set, and the bitmap size otherwise.
     */
    override fun getIntrinsicHeight(): Int =
        if (bounds.height() <= 0) source!!.height else bounds.height()

    override fun getIntrinsicWidth(): Int =
        if (bounds.width() <= 0) source!!.width else bounds.width()

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    fun setSourceDrawable(drawable: Drawable?) {
        source = toBitmap(drawable)
        // Rescales the new bitmap against the current bounds and restarts the angle at 0.
        updateScale(bounds.width(), bounds.height(), source!!.width, source!!.height)
    }

    override fun isRunning(): Boolean = animRunning

    override fun setAlpha(alpha: Int) {
        this.alpha = alpha
        // The alpha goes to the paint that draw uses, and the drawable is then invalidated so it
        // redraws.
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Suppress("unused")
    fun setDivideCount(count: Int) {
        // Takes effect on the next frame, since the step and the delay are recomputed on each run.
        this.divideCount = count
    }

    @Suppress("unused")
    fun setDuration(duration: Long) {
        this.duration = duration
    }

    @Suppress("unused")
    fun setSourceResource(resId: Int) {
        source = BitmapFactory.decodeResource(context.resources, resId)
        updateScale(bounds.width(), bounds.height(), source!!.width, source!!.height)
    }
}
