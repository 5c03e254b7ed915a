/*
 * Renders the login preview from the view model owner's ImageryDcrVM. The user data sets the
 * background color and then either an SVGA animation or a static image. The element list goes to
 * the DcrImageryView. Both observers are attached before loadElements runs. The nested Provider is
 * registered under an ARouter path, builds the controller and merges the route arguments into it.
 */
package com.quanetia.xindao.imagery

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.effect
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.parseColor
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.svga.loadSvga
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.imageUrl
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * 预览背景
 */
class LoginImageryVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_imagery_vc_preview_login) {

    /**
     * Resolved lazily on first use, which is inside observeData, so the view model comes from
     * whatever viewModelOwner returns at that moment.
     */
    private val viewModel by lazy { viewModelOwner().getViewModel(ImageryDcrVM::class.java) }

    override fun observeData() {
        super.observeData()

        // If imagery is null, the color line still runs with a null color string, and the
        // background branch below is skipped, so nothing new is loaded.
        effect(viewModel.userData) { imagery ->
            root.findViewById<AssetsSVGAImageView>(R.id.asi_background)
                .setBackgroundColor(imagery?.bgMaterial?.bgColor.parseColor())

            imagery?.backgroundElement?.let {
                // Animated elements play dynamicImg as SVGA; static ones load img through imageUrl
                // with screenWidth().
                if (it.isAnim) {
                    root.findViewById<AssetsSVGAImageView>(R.id.asi_background).loadSvga(it.dynamicImg)
                } else {
                    root.findViewById<AssetsSVGAImageView>(R.id.asi_background).loadFallback {
                        loadImage(it.img.imageUrl(screenWidth()))
                    }
                }
            }

        }

        effect(viewModel.elementsData) {
            root.findViewById<DcrImageryView>(R.id.dcr_root).setElements(it)
        }

        // This is called only after both effects are registered, so the loaded elements reach the
        // DcrImageryView observer.
        viewModel.loadElements()
    }

    @Route(path = "/imagery/preview_login")
    class Provider : ViewControllerProvider() {
        override fun createController(
            parent: ViewElement,
            args: Bundle
        ): ViewController {
            // The parent must also be a KodeinViewElement, otherwise this cast throws
            // ClassCastException.
            return LoginImageryVC(parent as KodeinViewElement).apply {
                // putAll merges into the existing arguments bundle, so keys from args replace any
                // matching keys and other entries stay.
                this.arguments.putAll(args)
            }
        }
    }

}
