package com.quanetia.xindao.character

import android.app.Activity
import android.os.SystemClock
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.getAndLog
import com.quanetia.storage.getUserClass
import com.quanetia.storage.putUserLogged
import com.quanetia.xindao.entity.sail.CharacterUpgradeInfo
import com.quanetia.xindao.entity.sail.UserCharacterBean
import com.quanetia.xindao.route.router.ICharacterRouter
import com.quanetia.xindao.route.router.IMissionRouter
import com.quanetia.xindao.route.util.appKodein
import com.quanetia.xindao.route.util.requestNet
import java.util.concurrent.atomic.AtomicBoolean
import org.kodein.di.instance
import com.quanetia.xindao.feature.http.getPsychometryServiceView

@Route(path = "/character/router")
class CharacterInitProvider : ICharacterRouter() {

    private val userCharacter: Store<UserCharacterBean> by appKodein.instance(
        tag = "psychometry@user_character"
    )
    private val lastTrainId: Store<String> by appKodein.instance(
        tag = "psychometry@last_train"
    )
    private val upgradeCharacter: Store<CharacterUpgradeInfo> by appKodein.instance(
        tag = "psychometry@checked_character"
    )

    private var lastRefreshTime: Long = 0
    private var lastUpgradeTime: Long = 0
    private val perTime = 60_000L

    private val upgradeLocked = AtomicBoolean()

    private fun refreshUserCharacter(force: Boolean = false, init: Boolean = false) {
        // Refreshes at most once per 60 s unless forced; a failed request zeroes lastRefreshTime
        // so the next resume retries at once.
        if (!force && SystemClock.elapsedRealtime() - lastRefreshTime < perTime) return
        lastRefreshTime = SystemClock.elapsedRealtime()
        requestNet({
            getPsychometryServiceView().receiveCharacter()
        }, { info ->
            info?.let {
                userCharacter.update(it)
                // Only the first response with status 1 sets the init flag and fetches upgrade
                // values, passing init as force.
                if (!hasInit() && it.status == 1) {
                    putUserLogged("psychometry@has_init", true)
                    getUpgradeValue(init)
                }
            }
            // Runs even when info is null; openDailyTask ignores null or a status other than 1.
            openDailyTask(info)
        }, fail = { _, _ ->
            lastRefreshTime = 0
        }, showToast = force
        )
    }

    private fun openDailyTask(data: UserCharacterBean?) {
        // status 需要确定是不是等于1在解锁？
        if (data != null && data.status == 1) {
            val iDailyTask = ARouter.getInstance().build("/daily_task/router").navigation() as IMissionRouter
            iDailyTask.triggerTask(11)
        }
    }

    private fun saveLastCharacter(force: Boolean,  id: String) {
        val lastVal = getUserClass("home_last_character_pop", String::class.java)
        // The pop id is only written when unforced and none is stored yet, while lastTrainId is
        // updated every time.
        if (!force && lastVal.isNullOrEmpty()) {
            putUserLogged("home_last_character_pop", id)
        }
        lastTrainId.update(id)
    }

    private fun refreshUpgradeIfStale() {
        if ((SystemClock.elapsedRealtime() - lastUpgradeTime) < perTime) return
        getUpgradeValue()
    }

    override fun getUpgradeValue(force: Boolean) {
        // Skipped until init; getAndSet keeps a second call from starting while a request is in
        // flight, and both callbacks release the lock.
        if (!hasInit() || upgradeLocked.getAndSet(true)) return
        lastUpgradeTime = SystemClock.elapsedRealtime()
        // Read before the request, so it is also the fallback id when no record comes back.
        val trainId = lastTrainId.value
        requestNet({
            getPsychometryServiceView().getTrainRecords(trainId)
        }, success = {
            val id = it?.firstOrNull()?.id
            if (!id.isNullOrEmpty()) {
                saveLastCharacter(force, id)
            } else {
                if (!trainId.isNullOrEmpty()) {
                    saveLastCharacter(force, trainId)
                }
            }
            if (!force && upgradeCharacter.value == null) {
                if (upgradeCharacter.value == null) {
                    upgradeCharacter.update(CharacterUpgradeInfo())
                }
            } else {
                // Adds each record's values for ability ids 1 to 5 onto the stored totals,
                // counting a missing id as 0; e.g. emotion 3 plus records giving 2 and 4 becomes
                // 9.
                val info = upgradeCharacter.value ?: CharacterUpgradeInfo()
                if (!it.isNullOrEmpty()) {
                    it.forEach { train ->
                        info.emotion = info.emotion + (train.abilityValues?.firstOrNull { it.abilityId == 1 }?.abilityValue ?: 0)
                        info.execution = info.execution + (train.abilityValues?.firstOrNull { it.abilityId == 2 }?.abilityValue ?: 0)
                        info.social = info.social + (train.abilityValues?.firstOrNull { it.abilityId == 3 }?.abilityValue ?: 0)
                        info.empathy = info.empathy + (train.abilityValues?.firstOrNull { it.abilityId == 4 }?.abilityValue ?: 0)
                        info.selfReflection = info.selfReflection + (train.abilityValues?.firstOrNull { it.abilityId == 5 }?.abilityValue ?: 0)
                    }
                    upgradeCharacter.update(info)
                }
            }
            upgradeLocked.set(false)
        }, fail = { _, _ ->
            lastUpgradeTime = 0
            upgradeLocked.set(false)
        }, showToast = false
        )
    }

    override fun reset() {
        super.reset()
        // Zeroing both times lets the next resume refresh at once.
        lastRefreshTime = 0
        lastUpgradeTime = 0
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        refreshUserCharacter()
        refreshUpgradeIfStale()
    }

    private fun hasInit() = getAndLog<Boolean>("psychometry@has_init", false)

    override fun refreshCharacter(force: Boolean, init: Boolean) {
        refreshUserCharacter(force, init)
    }
}
