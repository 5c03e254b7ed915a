/*
 * Glide target that shows a decoded PAGFile in a PAGView. Playback stops while a load starts or
 * the request is cleared. On failure the composition is removed and the view is flushed, and a
 * ready file is copied, set and played.
 */
package com.quanetia.xindao.feature.image.pag

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import org.libpag.PAGFile
import org.libpag.PAGView

class PagViewTarget(
    view: PAGView
) : CustomViewTarget<PAGView, PAGFile>(view) {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        // A null composition followed by flush clears whatever the view showed; errorDrawable is
        // not used.
        view.setComposition(null)
        view.flush()

    }

    override fun onResourceReady(resource: PAGFile, transition: Transition<in PAGFile>?) {
        // The view gets the copyOriginal result rather than the resource object Glide holds.
        view.setComposition(resource.copyOriginal())
        view.play()
    }

    override fun onResourceLoading(placeholder: Drawable?) {
        view.stop()
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        view.stop()
    }
}
