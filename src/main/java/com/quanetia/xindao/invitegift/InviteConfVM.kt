/*
 * Fetches invite reward suits from inviteService, picks one current suit and publishes its
 * products through several Store fields for the UI. loadConf, reportSuit and reload all feed
 * refreshRewards. It folds the status of every suit into one summary value, chooses the current
 * suit and splits that suit's products into two rows. It then orders the unlocked products by
 * unlock time and either emits nextSuit or announces newly unlocked products. Announced product
 * ids are kept in a lazily loaded list and written back as one comma-joined string under
 * "invitation_unlock_set".
 */
package com.quanetia.xindao.invitegift

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.invitation.InviteResp
import com.quanetia.xindao.entity.invitation.InviteRewardBean
import com.quanetia.xindao.entity.invitation.InviteRewardMeta
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance
import java.util.TreeSet

class InviteConfVM : BaseViewModel() {
    /**
     * Filled on first access by UnlockSetLoader; holds ids already published to unlockList, so
     * each unlocked product is announced once.
     */
    private val unlockIdSet: ArrayList<String> by lazy(UnlockSetLoader)
    var confData: InviteResp? = null
        private set
    var prodCount: Int = 0
        private set
    val firstLine = Store<List<InviteRewardBean>>()
    val secondLine = Store<List<InviteRewardBean>>()
    val unlockRecord = Store<List<InviteRewardBean>>()
    val suitStat = Store<Int>()
    val nextSuit = BaseLiveEvent<Pair<InviteRewardMeta, InviteRewardMeta>>()
    val unlockList = Store<List<InviteRewardBean>>()

    private val inviteStat: Store<Int> by getAppKodein().instance(tag = "invite_stat")

    private fun refreshRewards(
        data: InviteResp?,
        checkSwitchStat: Boolean
    ) {
        val listFirst = ArrayList<InviteRewardBean>()
        val listSecond = ArrayList<InviteRewardBean>()
        prodCount = 0

        val comparator: Comparator<InviteRewardBean> = UnlockTimeComparator
        // Ordered by unlockTime, so two products with equal times, including two null times read
        // as 0, count as one entry and only the first is kept.
        val listUnlockRecords = TreeSet(comparator)

        val list = data?.list
        var statSummary = -1
        val currentSuit = if (data == null || list == null) {
            null
        } else {
            list.forEach {
                // The first suit's status seeds the value, any 2 wins, and a 1 replaces anything
                // but 2. For example, statuses [3,1,0] give 3, then 1, then stay 1, while [0,2,1]
                // end at 2.
                statSummary = when {
                    statSummary == -1 -> it.status
                    it.status == 1 && statSummary != 2 -> 1
                    it.status == 2 -> 2
                    statSummary == 0 -> 0
                    else -> statSummary
                }
            }
            // The value -1 remains only for an empty list; inviteStat gets it clamped to 0, but
            // suitStat below receives the raw -1.
            inviteStat.value = statSummary.coerceAtLeast(0)
            if (statSummary > 0) {
                var suitMeta: InviteRewardMeta? = null
                // With summary 3, the suit whose first product has the latest unlockTime wins; if
                // every time is missing or 0, no suit is chosen.
                if (statSummary == 3) {
                    var latestTime: Long = 0
                    list.forEach {
                        val prod = it.productList?.firstOrNull()

                        val unlockTime: Long = prod?.unlockTime ?: 0
                        if (unlockTime > latestTime) {
                            latestTime = unlockTime
                            suitMeta = it
                        }
                    }
                } else {
                    // Otherwise the earliest-unlocking suit with the summary status wins. While
                    // minDate is null, each matching suit replaces the pick, so a first match with
                    // no unlockTime is overtaken by the next match.
                    var minDate: Long? = null
                    list.forEach {
                        if (it.status != statSummary) {
                            return@forEach
                        }
                        val prod = it.productList?.firstOrNull()
                        val unlockTime = prod?.unlockTime
                        if (minDate == null || (unlockTime != null && unlockTime < minDate!!)) {
                            minDate = unlockTime
                            suitMeta = it
                        }
                    }
                }
                suitMeta
            } else null
        }

        // Indices 0 to 2 fill the first row and the rest the second, so 5 products split 3 and 2.
        currentSuit?.productList?.forEachIndexed { index, bean ->
            if (index > 2) {
                listSecond.add(bean)
            } else {
                listFirst.add(bean)
            }
        }

        val products = ArrayList<InviteRewardBean>()
        products.addAll(listFirst)
        products.addAll(listSecond)
        products.forEach {
            if (boolValue(it.unLocked)) {
                listUnlockRecords.add(it)
            }
            prodCount++
        }

        suitStat.value = statSummary
        firstLine.value = listFirst
        secondLine.value = listSecond
        unlockRecord.value = listUnlockRecords.toList()

        //检查是否需要切换
        var switched = false
        if (checkSwitchStat) {

            var metaNext: InviteRewardMeta? = null
            var oldMeta: InviteRewardMeta? = null
            if (data != null && list != null) {
                // The last status-3 suit becomes oldMeta and the last other suit metaNext; a pair
                // is emitted only when both exist.
                list.forEach { reward ->
                    if (reward.status == 3) {
                        oldMeta = reward
                    } else {
                        metaNext = reward
                    }
                }
            }
            if (oldMeta != null && metaNext != null) {
                nextSuit.value = Pair(
                    metaNext!!,
                    oldMeta!!
                )
                switched = true
            }

        }

        if (switched) {
            // After a switch, no unlock announcement is made and the unlock set is left unchanged.
            return
        }
        val unlockList = ArrayList<InviteRewardBean>()

        products.forEach {
            if (boolValue(it.unLocked) && !unlockIdSet.contains(it.id)) {
                unlockList.add(it)
            }
        }
        if (unlockList.isNullOrEmpty()) {
            return
        }
        this.unlockList.value = unlockList
        // Ids are recorded after publishing; beans with a null id are never recorded, so they
        // reappear on every refresh.
        unlockList.forEach {
            it.id?.let { id -> unlockIdSet.add(id) }
        }
        var joined = ""
        // reduce throws on an empty collection, so it runs only when ids exist; ["a","b"] joins to
        // "a,b".
        if (unlockIdSet.isNotEmpty()) {
            joined =
                unlockIdSet.reduce { acc, next -> "$acc,$next" }
        }
        putIfSticky("invitation_unlock_set", joined)
    }

    private object UnlockTimeComparator : Comparator<InviteRewardBean> {
        override fun compare(
            first: InviteRewardBean,
            second: InviteRewardBean
        ): Int {
            // A missing unlockTime sorts as 0, ahead of any positive time.
            val t1 = first.unlockTime ?: 0L
            val t2 = second.unlockTime ?: 0L
            return t1.compareTo(t2)
        }

    }

    private object UnlockSetLoader : Function0<ArrayList<String>> {
        override fun invoke(): ArrayList<String> {
            // The stored string is split on commas, so "a,b" loads as [a, b].
            val stored = putSticky("invitation_unlock_set", "")
            return ArrayList<String>().apply {
                addAll(stored.split(","))
            }
        }
    }

    fun loadConf(loading: Boolean = true, nextUnlock: Boolean = false) {
        launchRequest({
            inviteService.getInviteProducts()
        }, {
            // Cached so reload and reportSuit can recompute without another request.
            this@InviteConfVM.confData = it
            refreshRewards(it, nextUnlock)
        }, showDialog = loading)
    }

    fun receiveReward(id: String) {
        launchRequest({
            inviteService.receiveInvite(id)
        }, {
            // Refetches without a dialog and enables the suit switch check.
            loadConf(loading = false, nextUnlock = true)
        })
    }

    fun reportSuit(
        id: String,
        onSuccess: () -> Unit
    ) {
        launchRequest({
            inviteService.unlockInviteSet(id)
        }, {
            // The suit is marked status 1 locally and recomputed from the cached data, without a
            // refetch.
            confData?.list?.firstOrNull { it.id == id }?.status = 1
            refreshRewards(confData, false)
            onSuccess()
        })
    }

    fun reload() {
        refreshRewards(confData, false)
    }

}
