/*
 * Shows a background-music radio button beside a music-notation animation, both sized as squares
 * scaled to screen width. initView sizes both views and makes the button call MusicNavigator.open
 * and log an event. bindData then follows MusicPlaybackState.musicStat and clears the notation
 * image when it reports false.
 */
package com.quanetia.xindao.bgmusic

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import app.state.MusicPlaybackState
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.screenWidth
import com.quanetia.ui.clickWithTrigger
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.path.MusicNavigator
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.logEvent

internal class BgmMusicVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_bgmusic_vc_radio) {

    /**
     * Side length of both square views: at 1080 px width, 1080 × 0.1944 ≈ 209.9, truncated to 209
     * by toInt.
     */
    private val childWidth = screenWidth() * 0.1944

    override fun initView() {
        root.findViewById<AssetsSVGAImageView>(R.id.music_notation).run {
            layoutParams = layoutParams.apply {
                width = childWidth.toInt()
                height = childWidth.toInt()
            }
        }
        root.findViewById<ImageView>(R.id.music_radio).run {
            // The cast needs the radio's parent layout to supply MarginLayoutParams; otherwise it
            // throws ClassCastException.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                width = childWidth.toInt()
                height = childWidth.toInt()
                // The margin scales with the size: 209.9 / 5.6 ≈ 37.5, truncated to 37 px.
                rightMargin = (childWidth / 5.6).toInt()
            }
        }
        root.findViewById<ImageView>(R.id.music_radio).clickWithTrigger {
            MusicNavigator.open(parentElement)
            logEvent("ZY0019")
        }
    }

    // 是否打开音符
    private fun setNotationVisible(show: Boolean) {
        // A true value leaves the current image untouched; only false changes the view.
        if (!show) {
            // 不展示时移除音符图片
            root.findViewById<AssetsSVGAImageView>(R.id.music_notation).setImageResource(0)
        }
    }

    override fun bindData() {
        // 监听背景音播放状态
        observe(MusicPlaybackState.musicStat) {
            setNotationVisible(it)
        }
    }

    @Route(path = "/bgmusic/vc_main")
    internal class Provider : ViewControllerProvider() {
        /**
         * The args bundle is not read; the cast throws ClassCastException if parent is not a
         * KodeinViewElement.
         */
        override fun create(parent: ViewElement, args: Bundle): ViewController {
            return BgmMusicVC(parent as KodeinViewElement)
        }
    }
}
