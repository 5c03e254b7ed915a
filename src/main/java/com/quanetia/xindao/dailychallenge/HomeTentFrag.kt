/*
 * Shows a weather-dependent tent animation on the home screen and a pop animation above it, both
 * driven by the daily-challenge store, the current weather and values kept in KeyValueStorage.
 * Changes to the challenge store, the weather pair and the view model's finallyState feed into
 * showTentAnimation or refreshPopView. Both re-read the store and storage on every call instead of
 * caching them. Tapping the tent, or the pop view that forwards its click to the tent, opens the
 * challenge main route. refreshOnShow then stamps the day's pop time and redraws the pop, so the
 * absent tip stays hidden for the rest of that day.
 */
package com.quanetia.xindao.dailychallenge

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.cookielib.ViewVisibility
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.KeyValueStorage
import com.quanetia.ui.ClickBinder
import com.quanetia.util.TimeUtils
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.challenge.AbsentCache
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.feature.base.weather.GlobalWeather
import com.quanetia.xindao.feature.views.widgets.SvgaViewHelper
import com.quanetia.xindao.resource.kitty.WeatherType
import com.quanetia.xindao.route.RouteNavigator
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider
import com.quanetia.xindao.route.util.EventTracker
import org.kodein.di.instance

class HomeTentFrag : BaseFragment() {

    /**
     * Shared challenge store from dependency injection, looked up by the "daily_challenge" tag;
     * its current value is read directly by refreshPopView and the weather observer.
     */
    private val myChallenge: Store<MoodDailyChallengeBean> by EventTracker.di().instance(tag = "daily_challenge")

    private val viewModel by lazy { getViewModel(HomeTentVM::class.java) }


    /**
     * Read from storage on every access, falling back to a fresh AbsentCache when nothing is
     * stored.
     */
    private val absentCache: AbsentCache
        get() = KeyValueStorage.getOrDefault("challenge_absent_tips", AbsentCache())


    /**
     * Same key that refreshOnShow writes; the 0L default counts as not today, so a first run can
     * show the absent tip.
     */
    private val lastDiaryPopTime: Long
        get() = KeyValueStorage.get("home_last_diary_pop", 0L)

    /**
     * Picks an asset path and fallback drawable from weather and challenge state, using the
     * full-size tent while a challenge is ongoing and the "_small" variant otherwise; for example,
     * RAIN with no ongoing challenge gives ic_tent_rain_small. A null weather is treated like SUN.
     */
    private fun showTentAnimation(todayChallengeBean: MoodDailyChallengeBean?, weatherType: WeatherType?) {
        val isChallenging = todayChallengeBean != null && todayChallengeBean.onGoing
        // svga asset path paired with its fallback drawable
        val resIds = when (weatherType) {
            null -> if (isChallenging) "challenge/ic_tent_sun.svga" to R.drawable.ic_tent_sun else "challenge/ic_tent_sun_small.svga" to R.drawable.ic_tent_sun_small
            WeatherType.SUN, WeatherType.WIND -> if (isChallenging) "challenge/ic_tent_sun.svga" to R.drawable.ic_tent_sun else "challenge/ic_tent_sun_small.svga" to R.drawable.ic_tent_sun_small
            WeatherType.RAIN -> if (isChallenging) "challenge/ic_tent_rain.svga" to R.drawable.ic_tent_rain else "challenge/ic_tent_rain_small.svga" to R.drawable.ic_tent_rain_small
            WeatherType.NIGHT_RAIN, WeatherType.NIGHTFALL_RAIN -> if (isChallenging) "challenge/ic_tent_rain_night.svga" to R.drawable.ic_tent_rain_night else "challenge/ic_tent_rain_night_small.svga" to R.drawable.ic_tent_rain_night_small
            WeatherType.SNOW -> if (isChallenging) "challenge/ic_tent_snow.svga" to R.drawable.ic_tent_snow else "challenge/ic_tent_snow_small.svga" to R.drawable.ic_tent_snow_small
            WeatherType.NIGHTFALL_SNOW, WeatherType.NIGHT_SNOW -> if (isChallenging) "challenge/ic_tent_snow_night.svga" to R.drawable.ic_tent_snow_night else "challenge/ic_tent_snow_night_small.svga" to R.drawable.ic_tent_snow_night_small
            WeatherType.NIGHTFALL, WeatherType.STARLIGHT, WeatherType.FIREFLY, WeatherType.FIREWORK -> if (isChallenging) "challenge/ic_tent_night.svga" to R.drawable.ic_tent_night else "challenge/ic_tent_night_small.svga" to R.drawable.ic_tent_night_small

        }
        SvgaViewHelper.load(requireView().findViewById<AssetsSVGAImageView>(R.id.siv_tent), true to resIds.first, resIds.second)
    }

    private fun refreshPopView() {
        val todayChallengeBean = myChallenge.value
        // Missing info makes both counts 0, and 0 < 0 fails, so the absent-tip branch is skipped.
        val absentTimes = todayChallengeBean?.info?.absentTimes ?: 0
        val remainTimes = todayChallengeBean?.info?.userChallengeInfo?.remainAbsentTimes ?: 0
        // Lazy, so the status is only read when the not-popped-today check passes; statuses 1 and
        // 3 both count as challenging.
        val isChallenging by lazy {
            todayChallengeBean?.info?.userChallengeInfo?.status == 1 || todayChallengeBean?.info?.userChallengeInfo?.status == 3
        }

        // Absent tip: not yet popped today, challenging, and fewer absences remaining than
        // allowed; for example, absentTimes 3 and remainAbsentTimes 1 qualify.
        if (!TimeUtils.isToday(lastDiaryPopTime) && isChallenging && remainTimes < absentTimes) {
            // Status 3 picks the fail animation, and status 1 picks the progress one.
            val isMakeUpFail = todayChallengeBean?.info?.userChallengeInfo?.status == 3
            // the absent tip for this count was already shown
            if (absentCache.noteId == todayChallengeBean?.info?.userChallengeInfo?.id && absentCache.count == remainTimes) {
                // Clearing the image before hiding stops a stale animation from showing when the
                // view is next made visible.
                requireView().findViewById<AssetsSVGAImageView>(R.id.pop_tent).setImageResource(0)
                ViewVisibility.hide(requireView().findViewById<AssetsSVGAImageView>(R.id.pop_tent))
                return
            }
            ViewVisibility.show(requireView().findViewById<AssetsSVGAImageView>(R.id.pop_tent))
            requireView().findViewById<AssetsSVGAImageView>(R.id.pop_tent)
                .loadAsset(if (isMakeUpFail) "challenge/pop_absent_fail.svga" else "challenge/pop_absent_progress.svga")
            // Returning here keeps the new-challenge branch below from replacing the absent tip.
            return
        }


        // Shown only when finallyState is true and isNewChallenge returns false; every other case
        // clears and hides the pop.
        if (!viewModel.isNewChallenge() && viewModel.finallyState.value == true) {
            ViewVisibility.show(requireView().findViewById<AssetsSVGAImageView>(R.id.pop_tent))
            requireView().findViewById<AssetsSVGAImageView>(R.id.pop_tent).loadAsset("challenge/pop_challenge_new.svga")
        } else {
            requireView().findViewById<AssetsSVGAImageView>(R.id.pop_tent).setImageResource(0)
            ViewVisibility.hide(requireView().findViewById<AssetsSVGAImageView>(R.id.pop_tent))

        }

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        val touchView = requireView().findViewById<View>(R.id.tent_click)
        ClickBinder.onClick(touchView) {
            RouteNavigator.navigate(this, "/daily_challenge/main")
            // Runs after navigation starts, so the pop reflects the visit once the user comes
            // back.
            refreshOnShow()
            EventTracker.track("GH0026")

        }

        // Forwards to the tent's click, so a tap on the pop navigates, refreshes and tracks
        // exactly like a tap on the tent.
        requireView().findViewById<AssetsSVGAImageView>(R.id.pop_tent).setOnClickListener {
            this.view?.findViewById<View>(R.id.tent_click)?.performClick()
        }




    }


    private fun refreshOnShow() {
        // Writes at most once per day, and only when the stored stamp is from an earlier day.
        if (!TimeUtils.isToday(KeyValueStorage.get("home_last_diary_pop", 0L))) {
            KeyValueStorage.put("home_last_diary_pop", System.currentTimeMillis())
        }
        // markNewChallengeShown is called only while finallyState is true.
        if (viewModel.finallyState.value == true) {
            viewModel.markNewChallengeShown()
        }
        refreshPopView()
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        // A challenge update redraws the tent, passes the new value to the view model, and then
        // re-evaluates the pop.
        LiveDataBinder.observe(this, myChallenge) {
            showTentAnimation(it, GlobalWeather.getCurrentWeather())
            viewModel.updateChallenge(it)
            refreshPopView()
        }
        LiveDataBinder.observe(this, viewModel.finallyState) {
            refreshPopView()
        }
        // Weather changes redraw only the tent, pairing the new weather with the store's current
        // challenge.
        LiveDataBinder.observe(this, GlobalWeather.getWeatherPair()) { weather ->
            showTentAnimation(myChallenge.value, weather.curWeather)
        }
        // Runs once directly so the pop matches the stored state when the view is first set up.
        refreshPopView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.mdr_dailychallenge_frag_home_tent

    /**
     * Registers this route path and builds HomeTentFrag through SimpleFragmentProvider.
     */
    @Route(path = "/daily_challenge/entryFrag")
    class Provider : SimpleFragmentProvider<HomeTentFrag>(HomeTentFrag::class.java)

}
