/*
 * Registered with ARouter at "/home/router", it implements IHomeRouter to fetch home config and
 * init info over the network and handle guide-dismiss events. Each response is split into separate
 * Kodein-provided stores. Atomic flags allow one in-flight request per refresh kind, and are
 * cleared on both success and failure so later calls can run.
 */
package com.quanetia.xindao.home

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.putIfSticky
import com.quanetia.xindao.entity.group.SceneMusicMeta
import com.quanetia.xindao.entity.user.HomeInitInfoBean
import com.quanetia.xindao.entity.vip.VipConfig
import com.quanetia.xindao.entity.visualize.VslConfInfoBean
import com.quanetia.xindao.feature.http.getKittyServiceView
import com.quanetia.xindao.feature.http.getLoginServiceView
import com.quanetia.xindao.home.house.HouseGuide
import com.quanetia.xindao.route.router.IHomeRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getHomeConfig
import com.quanetia.xindao.route.util.getTimeProvider
import com.quanetia.xindao.route.util.launchRequest
import org.kodein.di.instance
import java.util.concurrent.atomic.AtomicBoolean

@Route(path = "/home/router")
class HomeRouter : IHomeRouter() {

    /**
     * Set while a home-config request runs; getAndSet in refreshMusic drops overlapping calls.
     */
    private val homeConfLock by lazy { AtomicBoolean() }
    /**
     * Compared against serverTime differences: a list stamped 1,000,000 earlier is fresh, one
     * stamped 2,000,000 earlier is stale.
     */
    private val musicValidTime by lazy { 1_800_000 }
    private val initRequesting by lazy { AtomicBoolean() }

    private val musicList by getAppKodein().instance<Store<SceneMusicMeta>>("music_list")

    // Cached music counts only while it has entries and is younger than musicValidTime
    private fun isMusicFresh(meta: SceneMusicMeta?): Boolean {
        return !meta?.musicList.isNullOrEmpty()
                && meta?.lastMusicTime?.let {
            // The trailing == true makes a null meta or null timestamp count as stale.
            getTimeProvider().serverTime - it <= musicValidTime
        } == true
    }

    override fun refreshMusic(needMusic: Boolean) {
        if (homeConfLock.getAndSet(true)) {
            return
        }
        // With needMusic false and fresh cached music the request passes 0, otherwise 1.
        val useCache = !needMusic && isMusicFresh(musicList.value)
        launchRequest({ getKittyServiceView().getHomeConfig(if (useCache) 0 else 1) }, {
            it?.let { config ->
                if (!config.musicList.isNullOrEmpty()) {
                    // Only a non-empty list replaces the cache, stamped with server time so
                    // freshness restarts.
                    musicList.update(SceneMusicMeta(config.musicList, getTimeProvider().serverTime))
                }
                // Nulls the music list on the response object itself before storing, so the
                // home-config store never holds it.
                getHomeConfig().update(config.apply { musicList = null })
            }
            // Runs even when the response is null, so the lock never stays set after success.
            homeConfLock.set(false)
        }, { _, _ ->
            homeConfLock.set(false)
        })
    }

    override fun refreshInitInfo() {
        if (initRequesting.getAndSet(true)) return
        launchRequest({ getLoginServiceView().getHomeInitInfo() }, {
            it?.let { bean ->
                val drawConf by getAppKodein().instance<Store<VslConfInfoBean>>("app@vslDrawConf")
                drawConf.update(bean.drawConfig)
                val vipConf by getAppKodein().instance<Store<VipConfig>>("app@vipConf")
                vipConf.update(bean.memberConfig)
                val homeInitInfo by getAppKodein().instance<Store<HomeInitInfoBean>>(
                    "home_init_info"
                )
                // Nested configs are nulled so each lives only in its own store.
                homeInitInfo.update(bean.copy(drawConfig = null, memberConfig = null))
            }
            initRequesting.set(false)
        }, { _, _ ->
            initRequesting.set(false)
        })
    }

    override fun onGuideEvent(guideId: Int) {
        when (guideId) {
            9, 10, 11 -> {
                HomeGuide.getOrCreate().dismissGuide(guideId)
            }
            1 -> {
                // Guide 1 closes house guide step 3 if an instance exists, then records server
                // time under two keys.
                HouseGuide.obtainInstance()?.dismissGuide(3)
                "furniture_latest_time".putIfSticky(getTimeProvider().serverTime)
                "furniture_latest_suit_time".putIfSticky(getTimeProvider().serverTime)
            }
        }
    }
}
