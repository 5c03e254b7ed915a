/*
 * Plays an island animation picked by grade, loading an SVGA file from the app's assets through
 * the parent view's loadAsset.
 */
package com.quanetia.xindao.island

import android.content.Context
import android.util.AttributeSet
import com.quanetia.widgets.svga.AssetsSVGAImageView

class BubbleIslandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : AssetsSVGAImageView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Grades 1 to 8 map to files numbered 0 to 7, so grade 3 loads island_img_2.svga; null or any
     * other value falls back to the grade 1 file.
     */
    fun setIsland(grade: Int?) {
        when (grade) {
            1 -> loadAsset("island/island_img_0.svga")
            2 -> loadAsset("island/island_img_1.svga")
            3 -> loadAsset("island/island_img_2.svga")
            4 -> loadAsset("island/island_img_3.svga")
            5 -> loadAsset("island/island_img_4.svga")
            6 -> loadAsset("island/island_img_5.svga")
            7 -> loadAsset("island/island_img_6.svga")
            8 -> loadAsset("island/island_img_7.svga")
            else -> loadAsset("island/island_img_0.svga")
        }
    }

}
