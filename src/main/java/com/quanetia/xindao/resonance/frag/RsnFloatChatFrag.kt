/*
 * Shows a floating group-chat entry only while the user has resonances and the matched-group store
 * holds a best group with a non-empty id, with a rain, snow or sun animation chosen from the
 * current weather. Four subscriptions in initData feed updateFloatChatUi: page refresh, global
 * weather, the matched group and latest resonances. A refresh hides the entry and raises
 * loadingFlag for three seconds, during which weather and group updates skip redrawing. Tapping
 * the entry opens FloatChatDialog and tracks an event.
 */
package com.quanetia.xindao.resonance.frag

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.obtainViewModel as createViewModel
import com.quanetia.cookielib.hide
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.show
import com.quanetia.cookielib.subscribe
import com.quanetia.ui.isUiActive
import com.quanetia.ui.onClick
import com.quanetia.xindao.entity.group.MatchGroupMeta
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.feature.base.weather.globalWeather as weather
import com.quanetia.xindao.resonance.R
import com.quanetia.xindao.resource.kitty.GlobalWeatherPair
import com.quanetia.xindao.resource.kitty.WeatherType
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.util.appKodein
import com.quanetia.xindao.route.util.containsResonance
import com.quanetia.xindao.route.util.latestResonances
import com.quanetia.xindao.route.util.trackEvent
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.synthetic.main.mdr_resonance_frag_floatchat.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.instance

/**
 * 浮窗群聊 frag
 */
class RsnFloatChatFrag: BaseFragment() {

    private val pageVM by lazy { createViewModel(viewModelOwner(), RsnPageVM::class.java) }

    private val matchGroups by appKodein().instance<Store<MatchGroupMeta>>("float_chat_match")

    private var weatherType: WeatherType? = null

    /**
     * Only applyResonance sets this, so the entry stays hidden until latest resonances arrive,
     * whatever the group and weather say.
     */
    private var hasResonance = false
    /**
     * Shared by the refresh coroutine and the weather and group callbacks: true from a refresh
     * until its three-second delay ends.
     */
    private val loadingFlag by lazy { AtomicBoolean(false) }

    private fun applyWeather(weatherType: WeatherType?) {
        // The chat module is told only on a real change; because the field starts null, a first
        // weather with null curWeather sends nothing.
        if (this.weatherType != weatherType) {
            this.weatherType = weatherType
            val router = if ("/im/feature_router".isEmpty()) null
            else ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
            // the chat module takes a weather change by asking for the matched island anew
            router!!.updateMatchGroup()
        }
    }

    private fun applyResonance(latestResonancesResp: LatestResonancesResp?) {
        hasResonance = latestResonancesResp.containsResonance()
        // Both null and "" group ids count as not in a group. Unlike the weather and group
        // callbacks, this path redraws even while loadingFlag is set.
        updateFloatChatUi(matchGroups.value?.bestGroup?.groupId.isNullOrEmpty().not(), weather().value)
    }

    /**
     * 更新浮窗群聊ui
     * hasResonance 有无回响
     * inGroup 是否在群聊中
     */
    private fun updateFloatChatUi(
        inGroup: Boolean,
        pair: GlobalWeatherPair?,
    ) {
        // Both conditions are needed; for example, hasResonance true with a null bestGroup still
        // hides the entry.
        if (hasResonance && inGroup) {
            tv_floatchat_name.text = matchGroups.value?.bestGroup?.name
            cls_floatchat.show()
            // Sun is the fallback for every weather type not listed below and for a null pair or
            // curWeather.
            var asset = "resonance/floatchat_sun.svga"
            when (pair?.curWeather) {
                WeatherType.NIGHTFALL_RAIN,
                WeatherType.RAIN,
                WeatherType.NIGHT_RAIN -> {
                    asset = "resonance/floatchat_rain.svga"
                }

                WeatherType.NIGHTFALL_SNOW,
                WeatherType.SNOW,
                WeatherType.NIGHT_SNOW -> {
                    asset = "resonance/floatchat_snow.svga"
                }
                else -> {}
            }
            asi_floatchat.loadAsset(asset)
        } else {
            // Resource 0 clears the current animation image before the container is hidden.
            asi_floatchat.setImageResource(0)
            cls_floatchat.hide()
        }
    }

    override fun getLayoutId() = R.layout.mdr_resonance_frag_floatchat

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)

        subscribe(pageVM.refreshEvent()) {
            // The safe call allows the views to be absent when the event fires.
            cls_floatchat?.hide()
            //刷新loading标识处理
            loadingFlag.set(true)
            lifecycleScope.launch {
                // 3 秒后解除 loading 标识并刷新浮窗
                delay(3_000)
                loadingFlag.set(false)
                withContext(Dispatchers.Main) {
                    // Redraws once with the latest store values, so group or weather changes
                    // skipped during the window are still shown.
                    updateFloatChatUi(
                        matchGroups.value?.bestGroup?.groupId.isNullOrEmpty().not(),
                        weather().value
                    )
                }
            }
        }

        // Only the redraw is gated by loadingFlag; applyWeather runs on every emission.
        subscribe(weather()) {
            //未在首页刷新状态,则处理
            if (!loadingFlag.get()) {
                updateFloatChatUi(
                    matchGroups.value?.bestGroup?.groupId.isNullOrEmpty().not(),
                    it
                )
            }

            // 天气变化时通知聊天模块
            applyWeather(it.curWeather)
        }

        subscribe(matchGroups) {

            //未在首页刷新状态,则处理
            if (!loadingFlag.get()) {
                updateFloatChatUi(
                    it?.bestGroup?.groupId.isNullOrEmpty().not(),
                    weather().value
                )
            }
        }

        subscribe(latestResonances()) {
            // activity 正在结束时不再处理
            if (activity?.isFinishing != true) {
                applyResonance(it)
            }
        }

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        click_floatchat.onClick {
            // Dialog is shown and the event tracked only when isUiActive passes.
            if (isUiActive()) {
                FloatChatDialog().show(
                    this@RsnFloatChatFrag.childFragmentManager,
                    FloatChatDialog::class.java.name
                )
                trackEvent("GH0021")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
