package com.quanetia.xindao.dailychallenge.climb

import android.os.Bundle
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

/**
 * The challenge tent behind an island chat that holds a challenge: the tent for the time of day
 * and the challenge's weather. extras_arg is the challenge id, extras_data its weather (when the
 * group gives none, the weather follows the challenge's half-hour cycle).
 */
class ChallengeChatBackVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_dailychallenge_vc_chat_back) {

    private val timeDivision: Store<Int> by getAppKodein().instance(tag = "time_division")

    override fun initView() {
        observe(timeDivision) { applyScene() }
        applyScene()
    }

    override fun putAllArgs(args: Bundle) {
        super.putAllArgs(args)
        // The group can change its challenge while this is shown.
        applyScene()
    }

    private fun applyScene() {
        val division = timeDivision.value ?: 1
        val weather = arguments.getString("extras_data")
            ?: getWeatherName(arguments.getString("extras_arg"))
        rootView.findViewById<ImageView>(R.id.iv_tent).setImageResource(getTentDrawable(division))
        rootView.findViewById<AssetsSVGAImageView>(R.id.asi_weather).loadAsset(getWeatherSvgaPath(weather))
        rootView.setBackgroundColor(getWeatherBackgroundColor(division))
    }

    @Route(path = "/daily_challenge/vc_chatBg")
    class Provider : ViewControllerProvider() {
        override fun createViewController(parent: ViewElement, args: Bundle): ViewController {
            // Throws ClassCastException unless parent is a KodeinViewElement.
            return ChallengeChatBackVC(parent as KodeinViewElement).apply {
                arguments.putAll(args)
            }
        }
    }
}
