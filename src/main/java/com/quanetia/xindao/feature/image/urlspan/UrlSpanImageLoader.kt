/*
 * Gives an immediate drawable for a URL request and, when a URL is present, starts a Glide load.
 * Its target swaps ImageSpans inside the Spannable text of the request view. The target remembers
 * the span it set last, starting with the request tag, and replaces it over the same text range
 * both when loading starts and when the image arrives.
 */
package com.quanetia.xindao.feature.image.urlspan

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.Spanned
import android.text.style.ImageSpan
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class UrlSpanImageLoader : UrlDrawableProvider {

    /**
     * Makes no change and returns false if either span is null or oldSpan is not attached, shown
     * by a start or end of -1. Otherwise it moves the text range of oldSpan to newSpan.
     */
    fun Spannable.replaceSpan(
        oldSpan: Any?,
        newSpan: Any?,
        flags: Int
    ): Boolean {
        if (oldSpan == null || newSpan == null) {
            return false
        }
        val start = getSpanStart(oldSpan)
        val end = getSpanEnd(oldSpan)

        if (start == -1 || end == -1) {
            return false
        }
        removeSpan(oldSpan)
        setSpan(newSpan, start, end, flags)
        return true
    }

    fun loadSpanImage(request: UrlDrawableRequest) {
        val view = request.view ?: return
        val tag = request.tag
        Glide.with(view)
            .load(request.text)
            .placeholder(request.placeholder)
            .override(request.width, request.height)
            .into(SpanImageTarget(request, this, tag))
    }

    override fun provideDrawable(request: UrlDrawableRequest): Drawable {
        // Null or empty text starts no load and falls back from the request drawable to the
        // placeholder. Otherwise the load starts in the background and the request drawable is
        // returned at once. If both are null, an empty ColorDrawable is returned.
        val drawable = if (request.text.isNullOrEmpty()) {
            request.drawable ?: request.placeholder
        } else {
            loadSpanImage(request)
            request.drawable
        }
        return drawable ?: ColorDrawable()
    }

    class SpanImageTarget(
        private val request: UrlDrawableRequest,
        private val loader: UrlSpanImageLoader,
        private val tag: Any?
    ) : CustomTarget<Drawable>() {

        private var currentSpan: Any? = tag

        private fun applySpanImage(request: UrlDrawableRequest, drawable: Drawable) {
            val text = request.view?.text as? Spannable ?: return
            with(loader) {
                // The span last set by this target, at first the captured tag, is the one replaced.
                val newSpan = ImageSpan(drawable, request.alignment)
                if (text.replaceSpan(currentSpan, newSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)) {
                    currentSpan = newSpan
                }
            }
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // ImageSpan sizes itself from the drawable's bounds, so the bounds are set to the
            // intrinsic size first.
            resource.setBounds(0, 0, resource.intrinsicWidth, resource.intrinsicHeight)
            applySpanImage(request, resource)
        }

        override fun onLoadStarted(drawable: Drawable?) {
            // Glide passes the placeholder here, so it appears as the span until the real image
            // arrives.
            drawable?.let { applySpanImage(request, it) }
        }

        override fun onLoadCleared(drawable: Drawable?) {
        }
    }
}
