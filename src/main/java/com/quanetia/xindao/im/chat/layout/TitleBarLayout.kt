/*
 * Inflates the shared title bar layout into itself and exposes its close button and music icon for
 * click handlers; subclasses find their own views in the same inflated layout.
 */
package com.quanetia.xindao.im.chat.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.im.R

/** The chat screen's title bar: its close button and the scene music switch. */
open class TitleBarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.mdr_im_chat_title_bar, this)
    }

    /**
     * Must stay below the init block: initializers run in declaration order, so placed above it
     * these lookups return null and both setters do nothing.
     */
    val closeView: View? = findViewById(R.id.btn_close)

    val musicIcon: AssetsSVGAImageView? = findViewById(R.id.iv_music)

    fun setOnCloseClick(listener: (View) -> Unit) {
        closeView?.setOnClickListener(listener)
    }

    fun setOnMusicClick(listener: (View) -> Unit) {
        musicIcon?.setOnClickListener(listener)
    }
}
