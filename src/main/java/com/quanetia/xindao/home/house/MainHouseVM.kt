package com.quanetia.xindao.home.house

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.reward.RewardEventBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.resource.kitty.BubbleAssets
import com.quanetia.xindao.resource.kitty.BubbleType
import com.quanetia.xindao.resource.kitty.CatMoveType
import com.quanetia.xindao.resource.kitty.CatTexts
import com.quanetia.xindao.resource.kitty.ElapseRandomHolder

/**
 * The house scene: which room shows (0 to 3), the cat's move and the bubble over it. Each resume
 * picks a new move and asks the server for the cat's event; an event puts a discover bubble up.
 */
class MainHouseVM : BaseViewModel(), LifecycleObserver {

    val sceneSwitch: Store<Int> = Store(0)

    val majorTips: Store<Int> = Store(0)

    val moveType: Store<CatMoveType> = Store()

    /** The bubble's picture: (true, svga asset) or (false, drawable id). */
    val bubbleContent: Store<Pair<Boolean, Any>> = Store()

    private var bubbleType: BubbleType? = null
    private var bubbleText: String? = null
    private var rewardEvent: RewardEventBean? = null

    fun setScene(scene: Int) {
        sceneSwitch.update(scene)
    }

    fun getBubbleType(): BubbleType? = bubbleType

    fun getBubbleText(): String? = bubbleText

    fun getRewardEvent(): RewardEventBean? = rewardEvent

    /** Takes the bubble down; the cat's own move bubble comes back in its place. */
    fun consumeBubble() {
        rewardEvent = null
        showBubble(BubbleType.CAT_MOVE, CatTexts.pickText(moveType.value ?: CatMoveType.SLEEPING))
    }

    private fun showBubble(type: BubbleType, text: String?) {
        bubbleType = type
        bubbleText = text
        val res = BubbleAssets.resourceForBubble(type)
        bubbleContent.update((res is String) to res)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        val move = CatMoveType.values().random(ElapseRandomHolder.elapseRandom)
        moveType.update(move)
        if (bubbleType == null) showBubble(BubbleType.CAT_MOVE, CatTexts.pickText(move))
        launchRequest({ kittyService.getKittyEvent() }, success = { bean ->
            if (bean != null) {
                rewardEvent = bean
                showBubble(BubbleType.DISCOVER, bean.desc)
            }
        }, showDialog = false, showToast = false)
    }
}
