/*
 * Turns tapped pushes and launch intents into navigation inside the home screen. observePushClicks
 * watches two sticky push sources and packs each tapped item into an Intent whose "extras_arg"
 * holds a jump code. handleAttach reads that code after a delay passed to runDelayed and either
 * passes a tab key to abandon on the view model or opens a route. One-shot payloads are removed
 * from the intent after reading, so a second dispatch of the same intent finds defaults.
 */
package com.quanetia.xindao.home

import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.runDelayed
import com.quanetia.cookielib.orZero
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.OfflineMessageBean
import com.quanetia.xindao.entity.PushMessageBean
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.entity.chat.IMMessageCustomBean
import com.quanetia.xindao.entity.follow.FriendShip
import com.quanetia.xindao.entity.letter.ArticleMsg
import com.quanetia.xindao.entity.message.MessageBean
import com.quanetia.xindao.feature.base.LinkDispatcher
import com.quanetia.xindao.feature.base.viewmodel.HomeNavPagerVM
import com.quanetia.xindao.push.PushBindings
import com.quanetia.xindao.route.navigation
import com.quanetia.xindao.route.path.ArticleDetailRouter
import com.quanetia.xindao.route.path.HomeJumpPath
import com.quanetia.xindao.route.path.PostRoutes
import com.quanetia.xindao.route.path.PostcardPath
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.router.ISailRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.toMessageBean
import org.kodein.di.instance
import timber.log.Timber

/** A tapped push handed to the home (held until the home observes it): its link, else its message; a chat push its chat. */
fun HomeMainAct.observePushClicks(viewModel: HomeNavPagerVM) {
    val pushClick = PushBindings.wrappedPushHandler
    pushClick.event.observeSticky(this) { wrap ->
        val msg = wrap?.pushMessage ?: return@observeSticky
        // The message is already held in a local, so handle(null) runs before routing without
        // affecting it.
        pushClick.handle(null)
        val link = msg.pushAttach?.pushLink
        handleAttach(Intent().putExtra("extras_arg", if (link.isNullOrEmpty()) 107 else 106)
            .putExtra("extras_data", link).putExtra("extras_msg", GsonHelper.toJson(msg)), viewModel)
    }
    val imClick = PushBindings.offlineMessageHandler
    imClick.event.observeSticky(this) { wrap ->
        val entity = wrap?.entity ?: return@observeSticky
        imClick.handle(null)
        // Chat pushes always use code 102, carrying the parcelable entity itself.
        handleAttach(Intent().putExtra("extras_arg", 102).putExtra("extras_data", entity), viewModel)
    }
}

fun HomeMainAct.handleAttach(routeIntent: Intent?, viewModel: HomeNavPagerVM) {
    // A null intent returns before anything is scheduled.
    routeIntent ?: return
    Timber.d("handleHomeAttach $routeIntent")
    // Dispatch on the "extras_arg" jump type after a short delay
    runDelayed({
        Timber.d("handleHomeAttach-lifecycleScope $routeIntent")
        // A missing code reads as -1, which matches no branch.
        val jump = routeIntent.getIntExtra("extras_arg", -1)
        Timber.d("handleHomeAttach after delay $jump")
        when (jump) {
            0 -> {
                val arg = routeIntent.getIntExtra("extras_data", 0)
                // Removing the extra makes a repeat dispatch of this intent read 0, so
                // "/home/homeHouse" opens only once for a value of 7.
                routeIntent.removeExtra("extras_data")
                viewModel.abandon("main")
                if (arg == 7) {
                    navigation(this, "/home/homeHouse")
                }
            }
            1 -> {
                // Copies the value onto the host's own intent before passing "discover" to
                // abandon.
                intent?.putExtra("extras_data", routeIntent.getStringExtra("extras_data"))
                viewModel.abandon("discover")
            }
            2 -> {
                intent?.putExtra("extras_style", routeIntent.getBooleanExtra("extras_style", false))
                intent?.putExtra("extras_guide", routeIntent.getIntExtra("extras_guide", 0))
                viewModel.abandon("diary")
            }
            3 -> viewModel.abandon("mine")
            4 -> navigation(this, "/daily_task/main")
            5 -> viewModel.abandon("conversation")
            100 -> HomeJumpPath.open()
            101 -> {
                val article = try {
                    // Malformed JSON is caught and becomes null, so nothing opens. The extra stays
                    // on the intent in that case.
                    GsonHelper.getGson().fromJson(routeIntent.getStringExtra("extras_data"), ArticleMsg::class.java)
                } catch (e: Exception) {
                    null
                }
                article?.let {
                    routeIntent.removeExtra("extras_data")
                    ArticleDetailRouter.open(
                        this@handleAttach,
                        ArticleBean(
                            id = it.articleId ?: "",
                            hasVideo = it.hasVideo ?: 0
                        )
                    )
                }
            }
            102 -> {
                // The extra is removed whether or not the parcelable was present.
                routeIntent.getParcelableExtra<OfflineMessageBean>("extras_data")
                    .also { routeIntent.removeExtra("extras_data") }
                    ?.let {
                        // Only bizType 1 and 2 act; any other value does nothing.
                        when (it.bizType) {
                            1 -> {
                                if (!it.customData.isNullOrEmpty()) {
                                    val custom = try {
                                        GsonHelper.getGson().fromJson(it.customData, IMMessageCustomBean::class.java)
                                    } catch (e: Exception) {
                                        null
                                    }
                                    // Example: customData {"type":5} leads to "discover". Any
                                    // other type, or customData that fails to parse, leads to
                                    // "main".
                                    if (custom?.type == 5) {
                                        viewModel.abandon("discover")
                                    } else {
                                        viewModel.abandon("main")
                                    }
                                } else {
                                    if (it.groupId.isNullOrEmpty()) {
                                        viewModel.abandon("main")
                                    } else {
                                        // A second delay of 200 follows the outer 50 before the
                                        // chat router receives the message.
                                        runDelayed({
                                            (ARouter.getInstance()
                                                .build("/im/feature_router")
                                                .navigation() as IChatRouter)
                                                .optPushMessage(it)
                                        }, 200)
                                    }
                                }
                            }
                            2 -> {
                                if (!it.customData.isNullOrEmpty()) {
                                    // Non-empty customData takes precedence over sender.
                                    viewModel.abandon("conversation")
                                } else if (!it.sender.isNullOrEmpty()) {
                                    runDelayed({
                                        (ARouter.getInstance()
                                            .build("/sail/feature_router")
                                            .navigation() as ISailRouter)
                                            .openSender(this@handleAttach, it.sender!!)
                                    }, 200)
                                }
                            }
                        }
                    }
            }
            103 -> {
                Timber.d("handleHomeAttach jumpPostcardMain")
                PostcardPath.jumpMain()
            }
            104 -> {
                val arg = routeIntent.getIntExtra("extras_data", 0)
                routeIntent.removeExtra("extras_data")
                navigation(this, "/warm_gift/list_page") {
                    // The int read from "extras_data" is forwarded under "extras_arg", defaulting
                    // to 0.
                    withInt("extras_arg", arg)
                }
            }
            105 -> {
                val topic = routeIntent.getStringExtra("extras_data")
                routeIntent.removeExtra("extras_data")
                // The topic may be null when the extra is absent.
                PostRoutes.open(topic)
            }
            106 -> {
                val url = routeIntent.getStringExtra("extras_data")
                routeIntent.removeExtra("extras_data")
                val uri = try {
                    Uri.parse(url)
                } catch (e: Exception) {
                    Uri.parse("xindao://jumpPage")
                }
                LinkDispatcher.dispatch(this, uri)
            }
            107 -> {
                val msg = try {
                    // A parse failure gives null, and neither branch below matches.
                    GsonHelper.getGson().fromJson(routeIntent.getStringExtra("extras_msg"), PushMessageBean::class.java)
                } catch (e: Exception) {
                    null
                }
                when {
                    // newFriend is checked first, so a message carrying both a friend and a
                    // message id emits only the friend.
                    msg?.newFriend != null -> {
                        val pushClick by getAppKodein().instance<BaseLiveEvent<FriendShip>>("push_follow_click")
                        pushClick.emit(msg.newFriend)
                    }
                    // orZero turns a null category into 0. Example: newMsgId null with msgCategory
                    // 3 still matches, but category 0 with no id does not.
                    msg?.newMsgId != null || msg?.msgCategory.orZero() > 0 -> {
                        // Both events are looked up lazily from the app's Kodein container by tag,
                        // so the lookup happens only inside the branch that emits.
                        val pushClick by getAppKodein().instance<BaseLiveEvent<MessageBean>>("push_message_click")
                        pushClick.emit(msg.toMessageBean())
                    }
                }
            }
        }
    }, 50)
}
