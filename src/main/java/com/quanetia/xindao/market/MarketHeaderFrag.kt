/*
 * Shows the market header: a weather animation, a shopkeeper animation and a speech bubble that
 * keeps typing out texts taken from the view model. When the weather binding delivers a value, the
 * weather animation is refreshed. When the shopkeeper binding delivers a value, the shopkeeper
 * asset is swapped and the text loop is restarted. Taps on the shopkeeper restart the loop too.
 * popJob holds the one running loop, so each restart cancels the previous one, and popping tells
 * the tap handler whether typing is under way.
 */
package com.quanetia.xindao.market

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.quanetia.animator.fadeIn
import com.quanetia.animator.fadeOut
import com.quanetia.cookielib.ViewVisibility
import com.quanetia.cookielib.bindContinue
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.ui.clickWithThrottle
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.feature.base.weather.globalWeather
import com.quanetia.xindao.feature.views.widgets.rise
import com.quanetia.xindao.resource.kitty.WeatherResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class MarketHeaderFrag : BaseFragment() {

    private val vm by lazy { hostActivity.obtainViewModel(MarketVM::class.java) }

    override fun getLayoutId(): Int = R.layout.mdr_market_frag_header

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        bindContinue(globalWeather()) {
            rise(requireView().findViewById<AssetsSVGAImageView>(R.id.asi_weather), true to WeatherResources.weatherSvgaPath(it.curWeather))
        }
        bindContinue(vm.shopkeeperUncap()) {
            requireView().findViewById<AssetsSVGAImageView>(R.id.asi_shopkeeper)
                .playAsset(if (it) "market/shopkeeper_uncap.svga" else "market/shopkeeper.svga")
            popNextText()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        requireView().findViewById<View>(R.id.v_shopkeeper).clickWithThrottle {
            // Taps are ignored while a text is being typed. Once typing ends, a tap restarts the
            // loop at once, even during the pause between texts.
            if (!popping) {
                popNextText()
            }
        }
    }

    private var popJob: Job? = null
    /**
     * Set while typing runs and cleared 200 ms after the last character.
     */
    private var popping: Boolean = false

    // Types the next text out one character at a time, then fades it out and waits before the next one.
    private fun popNextText() {
        // Cleared before cancelling, so a flag left true by a cancelled job cannot block later
        // taps.
        popping = false
        popJob?.cancel()
        // launchWhenResumed holds the loop while the fragment is not resumed.
        popJob = lifecycleScope.launchWhenResumed {
            delay(120)
            while (isActive) {
                withContext(Dispatchers.Main) {
                    view?.findViewById<TextView>(R.id.tv_pop_doc)?.let {
                        ViewVisibility.show(it)
                    }
                    view?.findViewById<TextView>(R.id.tv_pop_doc)?.let {
                        it.fadeIn(0f)
                    }
                }
                popping = true
                val text = vm.nextPopText()
                withContext(Dispatchers.Main) {
                    view?.findViewById<TextView>(R.id.tv_pop_doc_holder)?.text =
                        text
                }
                // For "abc" the view shows "a", then "ab", then "abc", 160 ms apart.
                for (i in 0 until text.length) {
                    withContext(Dispatchers.Main) {
                        view?.findViewById<TextView>(R.id.tv_pop_doc)?.text =
                            text.subSequence(0, i + 1)
                    }
                    delay(160)
                }
                delay(200)
                popping = false
                // Each cycle leaves the full text up for 4200 ms, fades it out, then waits 5000 ms
                // before the next text.
                delay(4000)
                withContext(Dispatchers.Main) {
                    view?.findViewById<TextView>(R.id.tv_pop_doc)?.let { tvPopDoc ->
                        tvPopDoc.fadeOut(0f) {
                            // The view is looked up again here because the fade can end after the
                            // view is gone.
                            view?.findViewById<TextView>(R.id.tv_pop_doc)
                                ?.let { ViewVisibility.hide(it) }
                        }
                    }
                }
                delay(5000)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
