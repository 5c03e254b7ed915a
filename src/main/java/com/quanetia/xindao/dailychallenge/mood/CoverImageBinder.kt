/*
 * Sets a challenge cover on an ImageView: each instance is a function over the view that loads the
 * held detail's homeImg through loadImage.
 */
package com.quanetia.xindao.dailychallenge.mood

import android.widget.ImageView
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.feature.image.loadImage

class CoverImageBinder(private val detail: ChallengeSubDetail) : (ImageView) -> Unit {
    override fun invoke(ivCover: ImageView) {
        ivCover.loadCover()
    }

    private fun ImageView.loadCover() {
        loadImage(detail.homeImg)
    }
}
