/*
 * Draws a background material, passed as JSON under extras_arg, onto an SVGA-capable image view.
 * Its colour becomes the view's background, and its first element is drawn as an SVGA animation or
 * as a still image sized to the screen width. bindBackground runs from initData, putAllArgs and
 * onArgumentsSet, so new arguments redraw the view. The Provider puts its args into the
 * controller's arguments right after construction.
 */
package com.quanetia.xindao.imagery

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.parseColor
import com.quanetia.util.json.fromJsonAny
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.svga.loadSvga
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.imageUrl
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * 用户背景：the worn background material (type 5) handed over as JSON under extras_arg, its colour
 * and its first element, played as SVGA when animated, as [LoginImageryVC] shows it.
 */
class UserBackgroundVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_imagery_vc_user_background) {

    override fun initData() {
        super.initData()
        bindBackground()
    }

    override fun putAllArgs(args: Bundle) {
        super.putAllArgs(args)
        bindBackground()
    }

    override fun onArgumentsSet() = bindBackground()

    private fun bindBackground() {
        // A missing or unparsable argument returns early and leaves the view as it was.
        val material = fromJsonAny<ImageryMaterialBean>(arguments.getString("extras_arg")) ?: return
        val view = root.findViewById<AssetsSVGAImageView>(R.id.asi_background)
        view.setBackgroundColor(material.bgColor.parseColor())
        material.list?.firstOrNull()?.let {
            // Only the first element is drawn; a material with no elements keeps just the colour.
            if (it.isAnim) view.loadSvga(it.dynamicImg)
            else view.loadFallback { loadImage(it.img.imageUrl(screenWidth())) }
        }
    }

    @Route(path = "/imagery/user_background")
    class Provider : ViewControllerProvider() {
        override fun createController(parent: ViewElement, args: Bundle): ViewController {
            return UserBackgroundVC(parent as KodeinViewElement).apply { this.arguments.putAll(args) }
        }
    }
}
