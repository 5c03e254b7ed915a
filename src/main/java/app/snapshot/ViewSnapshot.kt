/*
 * Renders a view into an ARGB_8888 bitmap of its measured size. For other views,
 * snapshotExcludingSvga first walks the hierarchy. For each visible, measured AssetsSVGAImageView,
 * it paints the current frame into the view's own background and hides the inner svgaView. It then
 * draws the whole tree, puts every saved background back and shows the svgaViews again.
 * PagAnimationView subtrees are never altered.
 */
package app.snapshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.svga.PagAnimationView

/**
 * 生成 View 截图
 * - 这里跳过了 SVGA
 */

/**
 * 生成一个 bitmap
 */
fun View.drawToBitmap(): Bitmap? = Bitmap.createBitmap(
    measuredWidth,
    measuredHeight,
    Bitmap.Config.ARGB_8888
).apply {
    // Bitmap.createBitmap throws for a zero width or height, so the view must already be measured.
    draw(Canvas(this))
}

/**
 * 生成截图，跳过 SVGA 元素
 */
fun View.snapshotExcludingSvga(): Bitmap? {
    // A root that is itself an animation view is drawn as is, with no swap.
    return if (this is AssetsSVGAImageView || this is PagAnimationView) {
        //skip
        drawToBitmap()
    } else {
        // Holds each swapped view's prior background, null included, so restore puts back exactly
        // what was there.
        val background = HashMap<View, Drawable?>()
        collectBackgrounds(this, background)
        drawToBitmap().also {
            restoreBackgrounds(background)
        }
    }
}

// ---------------------------------------------------------------------------------------------- private

/**
 * 遍历 view，通过替换掉 view 的 bg 以及暂时隐藏它里面 svgaImageView
 * 然后用生成的 bitmap 替换
 */
private fun collectBackgrounds(view: View, container: HashMap<View, Drawable?>) {
    if (view is AssetsSVGAImageView) {
        // The size check keeps drawToBitmap from failing on an unmeasured view.
        if (view.isVisible && view.svgaView.isVisible
            && view.measuredWidth > 0 && view.measuredHeight > 0
        ) {
            container[view] = view.background
            //转换成图片，然后 setBg
            view.drawToBitmap()?.let {
                // The frame is captured before makeGone, so the background still shows the
                // animation.
                view.background = BitmapDrawable(view.resources, it)
                //然后隐藏掉里面的 svga
                view.svgaView.makeGone()
            }
        }
    } else if (view is PagAnimationView) {
        // skip
    } else if (view is ViewGroup) {
        // Recursion reaches nested AssetsSVGAImageView instances at any depth.
        for (index in 0 until view.childCount) {
            collectBackgrounds(view.getChildAt(index), container)
        }
    }
}

/**
 * 恢复
 */
private fun restoreBackgrounds(container: HashMap<View, Drawable?>) {
    // Only views recorded by collectBackgrounds are touched here.
    container.forEach { (view, drawable) ->
        view.background = drawable
        if (view is AssetsSVGAImageView) {
            //恢复此前隐藏的 svga
            view.svgaView.makeVisible()
        }
    }
}
