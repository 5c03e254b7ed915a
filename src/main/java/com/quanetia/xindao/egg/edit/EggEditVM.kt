/*
 * Drives the paged egg customisation flow for the user or a friend, collecting each page's answers
 * into the shared sendBody and finally submitting it. selectEgg has to run first: it sets
 * sendType, which picks between the self and friend question and step arrays, and it starts
 * loading the egg's details into eggDetail. Each page index maps to a step id, and the getters and
 * setInputText switch on that id. setPurchaseInfo should be called before submitEgg, which posts
 * sendBody and, when the result is 0, publishes diySuc built from the body and eggDetail.
 */
package com.quanetia.xindao.egg.edit

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.getStickyClass
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.CheckWordBean
import com.quanetia.xindao.entity.egg.EggDiyBody
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.entity.egg.EggPriceItem
import com.quanetia.xindao.entity.egg.UserEggDetailBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import java.util.concurrent.atomic.AtomicBoolean

class EggEditVM: BaseViewModel() {

    /**
     * Step ids name the kind of page, not its position: in the self flow PAGE_TROUBLE is shown at
     * index 0.
     */
    companion object {
        const val PAGE_SELF_NAME = 3
        const val PAGE_TROUBLE = 1
        const val PAGE_GENDER = 2
        const val PAGE_FRIEND_NAME = 0
    }

    /**
     * Set by setPurchaseInfo and only used as the value recorded in the event logged after a
     * successful submit.
     */
    private var starfishAmount = 0

    val dismissCheck = AtomicBoolean()

    /**
     * Filled in step by step by selectEgg, setGender, setInputText, getGenderCode and
     * setPurchaseInfo, then sent as is by submitEgg.
     */
    val sendBody = EggDiyBody()

    /**
     * Holds the type given to selectEgg; 1 selects the friend arrays, while any other value,
     * including null before selection, selects the self arrays.
     */
    val sendType = Store<Int>()

    val eggDetail = Store<EggModelBean>()

    /**
     * Kept in the same order as selfSteps, so an index gives both a page's question and its step.
     */
    private val selfQs = arrayOf(
        "希望蛋仔陪你面对什么烦恼呢？",
        "请告诉蛋仔你是？",
        "蛋仔应该怎么称呼你呢？"
    )

    private val friendQs = arrayOf(
        "需要陪伴的朋友叫什么呢？",
        "Ta是男生/女生呢？",
        "希望蛋仔陪Ta面对什么烦恼呢？",
        "和Ta交流里，该怎么称呼你呢？"
    )

    private val selfSteps = arrayOf(
        PAGE_TROUBLE,
        PAGE_GENDER,
        PAGE_SELF_NAME
    )

    private val friendSteps = arrayOf(
        PAGE_FRIEND_NAME,
        PAGE_GENDER,
        PAGE_TROUBLE,
        PAGE_SELF_NAME
    )

    val diySuc = BaseLiveEvent<UserEggDetailBean>()

    private val posting = AtomicBoolean()

    /**
     * Returns null once the index passes the last page, for example index 3 in the self flow.
     */
    fun getQuestion(index: Int): String? {
        val questions = if (sendType.value == 1) friendQs else selfQs
        return questions.getOrNull(index)
    }

    fun getStep(index: Int): Int? {
        val steps = if (sendType.value == 1) friendSteps else selfSteps
        return steps.getOrNull(index)
    }

    fun getHint(index: Int): String {
        val isFriend = sendType.value == 1
        return when (getStep(index)) {
            PAGE_FRIEND_NAME -> {
                "告诉解忧蛋，你的朋友叫什么吧"
            }
            PAGE_TROUBLE -> {
                if (isFriend) "说说TA烦恼的事吧，如失恋、考试失败、工作焦虑等等" else "说说你正烦恼的事吧，如失恋、考试失败、工作焦虑等等"
            }
            PAGE_SELF_NAME -> {
                getUserInfo()?.nickName ?: ""
            }
            else -> ""
        }
    }

    /**
     * Returns null on the last page, for example index 2 in the self flow, which has three steps.
     */
    fun getNextStep(index: Int): Int? {
        val steps = if (sendType.value == 1) friendSteps else selfSteps
        return steps.getOrNull(index + 1)
    }

    /**
     * Type 0 gives target "SELF" and any other type gives "FRIEND"; the body and stores are
     * updated before the detail request, so pages can read the egg passed in while that request
     * runs.
     */
    fun selectEgg(type: Int, egg: EggModelBean) {
        sendBody.apply {
            eggId = egg.eggId ?: ""
            target = if (type == 0) {
                "SELF"
            } else {
                "FRIEND"
            }
        }

        sendType.update(type)
        eggDetail.update(egg)

        getEddDetail(egg.eggId)
    }

    // 蛋仔详情
    private fun getEddDetail(id: String?) {
        // With no id, eggDetail keeps the egg passed to selectEgg.
        id ?: return
        sendRequest({
            eggService.getEggDetail(id)
        }, success = {
            eggDetail.update(it)
        })
    }

    /**
     * The self name falls back in order: the typed nickname, then the one saved by the last
     * submit, then the profile nickname.
     */
    fun getDisplayName(index: Int): CharSequence? {
        return when (getStep(index)) {
            PAGE_FRIEND_NAME -> sendBody.targetName
            PAGE_TROUBLE -> sendBody.trouble
            PAGE_SELF_NAME -> sendBody.nickName
                ?: getLastNickname()
                ?: getUserInfo()?.nickName
            else -> null
        }
    }

    /**
     * In the self flow with no sex chosen yet, the profile sex is copied into the body: profile
     * sex 2 stores "FEMALE" and returns 1, while a missing profile sex stores "MALE" and returns
     * 0.
     */
    fun getGenderCode(): Int? {
        return when {
            sendBody.sex == "MALE" -> 0
            sendBody.sex == "FEMALE" -> 1
            sendType.value == 0 -> {
                sendBody.sex = when (getUserInfo()?.sex) {
                    2 -> "FEMALE"
                    else -> "MALE"
                }
                (getUserInfo()?.sex ?: 1) - 1
            }
            else -> null
        }
    }

    /**
     * A null free quota means paying with starfish; for example free = 3 gives purchaseType "FREE"
     * and freeQuota "3".
     */
    fun setPurchaseInfo(free: Int?, price: EggPriceItem?) {
        sendBody.apply {
            purchaseType = if (free == null) {
                "STARFISH"
            } else {
                "FREE"
            }
            freeQuota = free?.toString()
            priceId = price?.priceId?.toString()
        }
        starfishAmount = price?.price ?: 0
    }

    fun setGender(gender: Int) {
        sendBody.sex = when (gender) {
            1 -> "FEMALE"
            else -> "MALE"
        }
    }

    fun setInputText(index: Int, input: String?) {
        when (getStep(index)) {
            PAGE_FRIEND_NAME -> {
                sendBody.targetName = input
            }
            PAGE_TROUBLE -> {
                // Trouble is stored as an empty string, never null, when no input is given.
                sendBody.trouble = input ?: ""
            }
            PAGE_SELF_NAME -> {
                sendBody.nickName = input
            }
            else -> {
            }
        }
    }

    /**
     * onResult receives 0 when the check passes, or the code given to codeInvalid otherwise; 12010
     * is passed to sendRequest in its intercept list.
     */
    fun checkWord(text: String, onResult: (errorCode: Int) -> Unit) {
        sendRequest({
            commonService.checkWordStatus(CheckWordBean(text, type = 3))
        }, success = {
            onResult.invoke(0)
        }, codeInvalid = { code, _ ->
            onResult.invoke(code)
        }, intercept = listOf(12010)
        )
    }

    fun submitEgg(onError: ((code: Int, result: BuyProdResult?) -> Unit)? = null) {
        // getAndSet drops a second call made while a post is still pending; the flag is cleared
        // again in the complete callback.
        if (posting.getAndSet(true)) {
            return
        }

        // In the self flow the target name is the user's own nickname.
        if (sendType.value == 0) {
            // 自用
            sendBody.targetName = sendBody.nickName
        }

        // Saved under the same key that getLastNickname reads, so the next self-name page can
        // prefill it.
        putIfSticky("relaxegg@lastNickname", sendBody.nickName)

        sendRequest({
            eggService.postEgg(sendBody)
        }, success = {
            when (it?.result) {
                0-> {
                    diySuc.post(
                        UserEggDetailBean(
                            userEggId = it.userEggId,
                            shareUrl = it.chatUrl,
                            source = if (sendBody.target == "SELF") "SELF" else "SEND",
                            eggName = eggDetail.value?.name,
                            eggResource = eggDetail.value?.eggId,
                            target = sendBody.target,
                            targetName = sendBody.targetName,
                            sex = sendBody.sex,
                            nickName = sendBody.nickName,
                            eggDetail = eggDetail.value
                        )
                    )
                    val furnitureRouter = if ("/recharge/router".isEmpty()) {
                        null
                    } else {
                        ARouter.getInstance().build("/recharge/router").navigation() as IFurnitureRouter
                    }
                    furnitureRouter!!.open()
                    // The event name depends on whether sendType is 1, and the starfish amount
                    // from setPurchaseInfo is attached to it.
                    logEvent(
                        when (sendType.value) {
                            1 -> "JYBLD0007"
                            else -> "JYBLD0008"
                        }
                    ) {
                        this["海星"] = "$starfishAmount"
                    }
                }
                // Result 13101 goes straight to onError without the failure toast that other
                // non-zero results show.
                13101 -> {
                    onError?.invoke(13101, it)
                }
                else -> {
                    ToastUtils.toastText("购买失败:${it?.result}")
                    // A null result is reported as -1.
                    onError?.invoke(it?.result ?: -1, it)
                }
            }
        }, codeInvalid = { code, _ ->
            onError?.invoke(code, null)
        }, complete = { _, _, _ ->
            posting.set(false)
        })
    }

    private fun getLastNickname(): String? = getStickyClass<String>("relaxegg@lastNickname")

}
