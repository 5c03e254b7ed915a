package com.quanetia.widgets.svga

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * Holds a .pag animation (an asset or a remote file) and its still picture. The PAG renderer is
 * not part of this build, so the view shows the still picture (or the placeholder) while an
 * animation is set; [isPlaying] tells whether one is.
 */
open class PagAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** The .pag asset or URL set now; null once a plain picture replaced it. */
    var composition: String? = null
        private set

    /** How often the animation repeats; 0 repeats it for as long as it is shown. */
    var loops = 0
        private set

    fun setLoops(count: Int) {
        loops = count
    }

    fun isPlaying() = composition != null

    /** Plays the .pag asset [path]; nothing given stops what plays. */
    fun playAsset(path: String?) {
        composition = path?.takeIf { it.isNotEmpty() }
    }

    fun setComposition(path: String?) = playAsset(path)

    /** Shows [placeholder] and plays the .pag asset [path] over it. */
    fun loadAsset(path: String?, placeholder: Int) {
        Glide.with(this).clear(this)
        super.setImageResource(placeholder)
        playAsset(path)
    }

    /** Plays the .pag file at [pagUrl], showing the picture at [imageUrl] meanwhile. */
    fun load(pagUrl: String?, imageUrl: String?) {
        Glide.with(this).load(imageUrl).into(this)
        composition = pagUrl?.takeIf { it.isNotEmpty() }
    }

    fun play(pagUrl: String?, imageUrl: String?) = load(pagUrl, imageUrl)

    fun loadPag(pagUrl: String?, imageUrl: String?) = load(pagUrl, imageUrl)

    fun loadPagWithPlaceholder(pagUrl: String?, imageUrl: String?) = load(pagUrl, imageUrl)

    fun stop() {
        composition = null
    }

    /** A still picture replaces the animation. */
    override fun setImageResource(resId: Int) {
        Glide.with(this).clear(this)
        stop()
        super.setImageResource(resId)
    }
}
