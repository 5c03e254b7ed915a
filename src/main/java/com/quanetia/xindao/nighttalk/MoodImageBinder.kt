/*
 * Loads an EggImageryElement's mood image into an ImageView, and can be passed directly as an
 * (ImageView) -> Unit callback.
 */
package com.quanetia.xindao.nighttalk

import android.widget.ImageView
import com.quanetia.xindao.entity.egg.EggImageryElement
import com.quanetia.xindao.feature.image.loadImage

internal class MoodImageBinder(private val element: EggImageryElement?) : (ImageView) -> Unit {

    override fun invoke(imageView: ImageView) {
        loadMoodImage(imageView)
    }

    fun loadMoodImage(imageView: ImageView) {
        // A null element passes null to loadImage.
        imageView.loadImage(element?.moodTypeImg)
    }

}
