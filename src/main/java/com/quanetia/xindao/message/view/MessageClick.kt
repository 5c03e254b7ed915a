/*
 * Wires click handling for one message row, so that each tap routes to the screen or dialog that
 * fits the message's category and event. The avatar, subtitle, content, name, picture and the row
 * itself each get their own listener. The row listener is the central dispatcher: it switches on
 * category, then on event, logs an analytics event and finally marks the message read through the
 * view model. The subtitle and content listeners handle only the resonance events themselves and
 * fall back to `view.performClick()`. The name forwards to the avatar, so avatar rules apply to
 * both.
 */
package com.quanetia.xindao.message.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.entity.letter.LetterDetail
import com.quanetia.xindao.entity.message.CATEGORY_INTERACT
import com.quanetia.xindao.entity.message.CATEGORY_REPLY
import com.quanetia.xindao.entity.message.EVENT_ARTICLE
import com.quanetia.xindao.entity.message.EVENT_ARTICLE_COMMENT_LIKE_AMOUNT
import com.quanetia.xindao.entity.message.EVENT_CHALLENGE
import com.quanetia.xindao.entity.message.EVENT_COMBINE_REWARD
import com.quanetia.xindao.entity.message.EVENT_FIRE_REPLY
import com.quanetia.xindao.entity.message.EVENT_FIRE_RESONANCE
import com.quanetia.xindao.entity.message.EVENT_FORBIDDEN
import com.quanetia.xindao.entity.message.EVENT_FORBIDDEN_COMMENT
import com.quanetia.xindao.entity.message.EVENT_FORBIDDEN_MOOD
import com.quanetia.xindao.entity.message.EVENT_ISLAND_LEAVE_WORD
import com.quanetia.xindao.entity.message.EVENT_ISLAND_PROP
import com.quanetia.xindao.entity.message.EVENT_LIKE
import com.quanetia.xindao.entity.message.EVENT_LOVE_SCORE
import com.quanetia.xindao.entity.message.EVENT_MOOD_COMMENT_LIKE_AMOUNT
import com.quanetia.xindao.entity.message.EVENT_MOOD_LIKE_AMOUNT
import com.quanetia.xindao.entity.message.EVENT_POST_COMMENT
import com.quanetia.xindao.entity.message.EVENT_POST_COMMENT_LIKE_AMOUNT
import com.quanetia.xindao.entity.message.EVENT_POST_LIKED
import com.quanetia.xindao.entity.message.EVENT_POST_LIKE_AMOUNT
import com.quanetia.xindao.entity.message.EVENT_POST_RECOMMEND
import com.quanetia.xindao.entity.message.EVENT_POST_REJECTED
import com.quanetia.xindao.entity.message.EVENT_PRETTY_MOOD
import com.quanetia.xindao.entity.message.EVENT_RESONANCE_PROP_USED
import com.quanetia.xindao.entity.message.EVENT_REWARDS
import com.quanetia.xindao.entity.message.EVENT_ROLLBACK_MOOD
import com.quanetia.xindao.entity.message.EVENT_SAIL_EVENT_LIKE_AMOUNT
import com.quanetia.xindao.entity.message.EVENT_SAIL_EVENT_REPLY
import com.quanetia.xindao.entity.message.EVENT_SHELL_RECEIVE
import com.quanetia.xindao.entity.message.EVENT_STAMP_REWARDS
import com.quanetia.xindao.entity.message.EVENT_TOPIC_MOOD
import com.quanetia.xindao.entity.message.EVENT_TRAVEL_COMMENT
import com.quanetia.xindao.entity.message.EVENT_TRAVEL_COMMENT_LIKE_AMOUNT
import com.quanetia.xindao.entity.message.EVENT_TRAVEL_COMMENT_REJECTED
import com.quanetia.xindao.entity.message.EVENT_TRAVEL_LIKED
import com.quanetia.xindao.entity.message.EVENT_TRAVEL_REJECTED
import com.quanetia.xindao.entity.message.EVENT_TRAVEL_TOPIC
import com.quanetia.xindao.entity.message.EVENT_WORRIES_COMMENT
import com.quanetia.xindao.entity.message.EVENT_WORRIES_LIKED
import com.quanetia.xindao.entity.message.EVENT_WORRIES_PASS
import com.quanetia.xindao.entity.message.EVENT_WORRIES_REJECTED
import com.quanetia.xindao.entity.message.MessageBean
import com.quanetia.xindao.entity.reward.RewardContainer
import com.quanetia.xindao.entity.reward.RewardEventBean
import com.quanetia.xindao.entity.sail.SailEventBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.LinkDispatcher
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.runDelayedIfActive
import com.quanetia.xindao.message.R
import com.quanetia.xindao.message.model.MessageListViewModel
import com.quanetia.xindao.route.navigation
import com.quanetia.xindao.route.path.ArticleDetailRouter
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.path.CommentRouter
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.path.LetterPath
import com.quanetia.xindao.route.path.MoodRouter
import com.quanetia.xindao.route.path.PostRoutes
import com.quanetia.xindao.route.path.RewardPath
import com.quanetia.xindao.route.path.SailPath
import com.quanetia.xindao.route.path.TopicRouter
import com.quanetia.xindao.route.path.TravelRoute
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.EventTracker.appDi
import com.quanetia.xindao.route.util.logEvent
import de.hdodenhof.circleimageview.CircleImageView
import org.kodein.di.instance

/**
 * @Desc 设置消息点击事件
 */
fun MessageBean.initClick(view: View, activity: FragmentActivity, viewModel: MessageListViewModel) {
    // 头像点击
    view.findViewById<CircleImageView>(R.id.avatar).setOnClickListener {
        // Avatar taps never log or mark the message read. They depend only on `event`, not on
        // `category`.
        when (event) {
            // The worries home opens only when `uid` is non-null. A null uid makes the tap do
            // nothing.
            EVENT_WORRIES_PASS, EVENT_WORRIES_REJECTED ->
                uid?.let { uid ->
                    LetterPath.openWorriesHome(activity, uid)
                }
            // The same leave-word dialog is built by the row listener's `EVENT_ISLAND_LEAVE_WORD`
            // branch, so a change to its arguments has to be made in both places.
            EVENT_ISLAND_LEAVE_WORD -> {
                // The provider is resolved from the app container by its tag through a delegated
                // `val`. The dialog is then shown on the activity that `runDelayedIfActive` hands
                // back, not on the `activity` parameter.
                val actProvider by appDi().instance<ActProvider>("top_act_provider")
                actProvider.runDelayedIfActive { act ->
                    ((ARouter.getInstance().build("/leaveword/detail")
                            .navigation() as DialogFragmentProvider)
                        .create(act) {
                            // The whole MessageBean receiver is serialized, not only an
                            // attachment, so the dialog receives every field of the message.
                            putString("extras_data", toJson(this@initClick))
                        } as BaseDialogFragment).show(act)
                }
            }
            else ->
                ChatRouter.openChat(uid)
        }
    }

    // The subtitle reacts itself only to the two resonance events. Every other tap is replayed on
    // the row, so the row's routing, logging and `markRead` run as if the row was tapped.
    val subtitle = view.findViewById<TextView>(R.id.subtitle)
    subtitle.setOnClickListener {
        // Both events read the resonance id from `attachMood`, whereas the content listener reads
        // it from `attachComment`.
        if (event == EVENT_FIRE_RESONANCE || event == EVENT_RESONANCE_PROP_USED) {
            val extraId = attachMood?.extraId
            // Null or empty extraId skips the popup, but the analytics event on the next branch
            // line is still logged.
            if (!extraId.isNullOrEmpty()) {
                (ARouter.getInstance().build("/resonance/pop_detail")
                        .navigation() as DialogFragmentProvider)
                    .create(activity) {
                        putString("extras_arg", this@initClick.attachMood?.extraId)
                        // Style 2 goes with mood-based resonance popups, and only the id is
                        // passed. The comment-based popups below use style 1 and also pass JSON.
                        putInt("extras_style", 2)
                    }.show(activity.supportFragmentManager, this::javaClass.name)
            }
            logEvent("GMXH0007")
        } else {
            view.performClick()
        }
    }

    // Content taps open the resonance popup only for `EVENT_FIRE_REPLY`, using the comment
    // attachment. Any other event is forwarded to the row, which for this event builds the
    // identical popup.
    val content = view.findViewById<TextView>(R.id.content)
    content.setOnClickListener {
        if (event == EVENT_FIRE_REPLY) {
            val extraId = attachComment?.extraId
            if (!extraId.isNullOrEmpty()) {
                (ARouter.getInstance().build("/resonance/pop_detail")
                        .navigation() as DialogFragmentProvider)
                    .create(activity) {
                        putString("extras_arg", this@initClick.attachComment?.extraId)
                        // The comment attachment is passed both as an id under `extras_arg` and as
                        // JSON under `extras_data`, so the popup can render it without another
                        // lookup.
                        putString("extras_data", toJson(this@initClick.attachComment))
                        putInt("extras_style", 1)
                    }.show(activity.supportFragmentManager, this::javaClass.name)
            }
            logEvent("GMXH0007")
        } else {
            view.performClick()
        }
    }

    // 根据类型处理消息点击逻辑
    view.setOnClickListener {
        // Every branch below falls through to `viewModel.markRead(id)` at the end, including
        // branches that do nothing. So a tap always marks the message read, whatever the outcome.
        when (category) {
            // Reply messages are handled only when at least one attachment exists. With both
            // `attachComment` and `attach` null, nothing opens and the reply analytics event is
            // skipped.
            CATEGORY_REPLY -> {
                if (attachComment != null ||
                    attach != null) {
                    when (event) {
                        EVENT_FIRE_REPLY -> {
                            val extraId = attachComment?.extraId
                            if (!extraId.isNullOrEmpty()) {
                                (ARouter.getInstance().build("/resonance/pop_detail")
                                        .navigation() as DialogFragmentProvider)
                                    .create(activity) {
                                        putString("extras_arg", this@initClick.attachComment?.extraId)
                                        putString("extras_data", toJson(this@initClick.attachComment))
                                        putInt("extras_style", 1)
                                    }.show(activity.supportFragmentManager, this::javaClass.name)
                            }
                            logEvent("GMXH0007")
                        }
                        EVENT_POST_COMMENT -> {
                            // For post comments, the post is looked up by `relatedId`, not by the
                            // attachment's own id. The attachment is stamped with the event code
                            // in `msgType` before it is handed to the detail screen.
                            attach?.let { attach ->
                                val id = attach.relatedId
                                attach.msgType = event
                                PostRoutes.openDetail(id, attach)
                            }
                        }
                        EVENT_SAIL_EVENT_REPLY -> {
                            attach?.let {
                                // A SailEventBean is built from `relatedId` alone. The first
                                // argument of `navigateMemoir` is passed as null.
                                val bean = SailEventBean(it.relatedId)
                                SailPath.navigateMemoir(null, bean)
                            }
                        }
                        EVENT_TRAVEL_COMMENT -> {
                            attach?.let { attach ->
                                val id = attach.relatedId
                                attach.msgType = event
                                TravelRoute.openDetail(activity, id, attach)
                            }
                        }
                        // The literal 25 is matched like the named constants. The target article
                        // comes from `relatedId`, and an empty string is used when it is absent.
                        25 -> {
                            message@ attach?.let {
                                // A bizType of 5 opens the article at position 1. Any other value,
                                // null included, opens it at position 0.
                                val position = if (it.bizType == 5) 1 else 0
                                ArticleDetailRouter.openDetail(activity,
                                    ArticleBean(it.relatedId ?: "", position = position))
                            }
                        }
                        EVENT_WORRIES_LIKED, EVENT_WORRIES_COMMENT -> {
                            // In the reply category, the letter id comes from the comment
                            // attachment's extraId. In the interact category it comes from the
                            // mood attachment. Source 2 is fixed for every letter opened from
                            // messages.
                            attachComment?.extraId?.let {
                                LetterPath.openLetterDetail(activity, LetterDetail(it, source = 2))
                            }
                        }
                        else -> {
                            // This is the fallback for any other reply event. It reads only
                            // `attachComment`, so when only `attach` is set, both ids passed to
                            // `openMood` are null.
                            MoodRouter.openMood(
                                storyId = attachComment?.msgId,
                                commentId = attachComment?.id
                            )
                        }
                    }
                    // This logs once for every reply event that passed the attachment guard, even
                    // when the chosen branch opened nothing.
                    logEvent("GMXH0001")
                }
            }
            // Interact events need no attachment guard. Each branch null-checks what it reads, and
            // the interact analytics event is logged for every event.
            CATEGORY_INTERACT -> {
                when (event) {
                    EVENT_LIKE -> {
                        // The mood id is converted to a string. When `attachMood` is null,
                        // `openMood` receives null.
                        MoodRouter.openMood(attachMood?.id?.toString())
                    }
                    // The literal 24 opens the article by `attach.id`, unlike 25 above, which uses
                    // `relatedId`. The bizType-to-position rule is the same.
                    24 -> {
                        attach?.id?.let { id ->
                            val position = if (attach?.bizType == 5) 1 else 0
                            ArticleDetailRouter.openDetail(activity, ArticleBean(id, position = position))
                        }
                    }
                    // This is the same popup as the subtitle's resonance branch, but here it is
                    // reached from a row tap and logs only the interact event.
                    EVENT_FIRE_RESONANCE -> {
                        val extraId = attachMood?.extraId
                        if (!extraId.isNullOrEmpty()) {
                            (ARouter.getInstance().build("/resonance/pop_detail")
                                    .navigation() as DialogFragmentProvider)
                                .create(activity) {
                                    putString("extras_arg", this@initClick.attachMood?.extraId)
                                    putInt("extras_style", 2)
                                }.show(activity.supportFragmentManager, this::javaClass.name)
                        }
                    }
                    EVENT_POST_LIKED, EVENT_POST_LIKE_AMOUNT -> {
                        attach?.let { attach ->
                            val id = attach.id
                            attach.msgType = event
                            PostRoutes.openDetail(id, attach)
                        }
                    }
                    EVENT_SAIL_EVENT_LIKE_AMOUNT -> {
                        attach?.let {
                            val bean = SailEventBean(it.id)
                            SailPath.navigateMemoir(null, bean)
                        }
                    }
                    EVENT_WORRIES_LIKED, EVENT_WORRIES_COMMENT -> {
                        attachMood?.extraId?.let {
                            LetterPath.openLetterDetail(activity, LetterDetail(it, source = 2))
                        }
                    }
                    EVENT_TRAVEL_LIKED -> {
                        attach?.let { attach ->
                            val id = attach.id
                            attach.msgType = event
                            TravelRoute.openDetail(activity, id, attach)
                        }
                    }
                    EVENT_TRAVEL_COMMENT_LIKE_AMOUNT -> {
                        attach?.let { attach ->
                            val id = attach.relatedId
                            attach.msgType = event
                            TravelRoute.openDetail(activity, id, attach)
                        }
                    }
                    EVENT_MOOD_LIKE_AMOUNT -> {
                        MoodRouter.openMood(attach?.id)
                    }
                    EVENT_MOOD_COMMENT_LIKE_AMOUNT -> {
                        // For mood comment likes, `relatedId` is passed as the mood and `id` as
                        // the comment, so the screen can go to that comment.
                        MoodRouter.openMood(attach?.relatedId, attach?.id)
                    }
                    EVENT_POST_COMMENT_LIKE_AMOUNT -> {
                        attach?.let { attach ->
                            val id = attach.relatedId
                            attach.msgType = event
                            PostRoutes.openDetail(id, attach)
                        }
                    }
                    // This branch mirrors reply event 25: the article comes from `relatedId`,
                    // falling back to an empty string, with position 1 only for bizType 5.
                    EVENT_ARTICLE_COMMENT_LIKE_AMOUNT -> {
                        attach?.let {
                            val position = if (it.bizType == 5) 1 else 0
                            ArticleDetailRouter.openDetail(activity,
                                ArticleBean(it.relatedId ?: "", position = position))
                        }
                    }
                    else -> {
                        // Any unlisted interact event opens the mood from `attachMood`, the same
                        // as `EVENT_LIKE`.
                        MoodRouter.openMood(attachMood?.id?.toString())
                    }
                }
                logEvent("GMXH0002")
            }
            else -> {
                // This covers all categories other than reply and interact. Every branch here ends
                // in the logging call after the `when`.
                when (event) {
                    EVENT_TOPIC_MOOD -> {
                        // The id is checked for null first and then read again with `!!`. The
                        // topic name may be null.
                        if (topic?.id != null) {
                            TopicRouter.openTopic(TopicBean(id = topic!!.id, name = topic?.name))
                        }
                    }
                    EVENT_REWARDS, EVENT_STAMP_REWARDS, EVENT_SHELL_RECEIVE, EVENT_LOVE_SCORE, EVENT_ISLAND_PROP, EVENT_COMBINE_REWARD -> {
                        // Reward events open the dialog only when there is a single reward
                        // attachment or a non-empty reward list. Otherwise nothing happens, and
                        // the reward analytics event is skipped too.
                        if (rewardAttach != null ||
                            !attachRewards.isNullOrEmpty()) { // 检查是否有打赏和礼物列表
                            // When both are set, `rewardAttach` takes precedence and is wrapped in
                            // a one-element list. `attachRewards` is used only when `rewardAttach`
                            // is null.
                            val rewards: List<RewardContainer>? = if (rewardAttach != null) {
                                val list = ArrayList<RewardContainer>()
                                val rewardContainer = rewardAttach!!
                                // An empty or null name is replaced in place on the attachment
                                // object itself, not on a copy, before the object goes into the
                                // list.
                                if (rewardContainer.name.isNullOrEmpty()) {
                                    rewardContainer.name = "赠礼"
                                }
                                list.add(rewardContainer)
                                list
                            } else {
                                attachRewards
                            }
                            // Only `isGetReward == 0` opens the claim dialog. Any other value
                            // shows a toast saying the gift has already been claimed.
                            if (isGetReward == 0) {
                                RewardPath.showRewardDialog(
                                    activity.supportFragmentManager,
                                    RewardEventBean(
                                        rewards,
                                        desc = desc?.let {
                                            // A null desc stays null. An empty desc is replaced by
                                            // a default text.
                                            if (it.isEmpty()) "官方赠礼" else it
                                        },
                                        event = when (event) {
                                            // Two events are remapped to the codes 100 and 101 for
                                            // the dialog. For example, `EVENT_STAMP_REWARDS` is
                                            // sent as 100. Every other event code is passed
                                            // through unchanged.
                                            EVENT_STAMP_REWARDS -> 100
                                            EVENT_SHELL_RECEIVE -> 101
                                            else -> event
                                        },
                                        msgId = msgId
                                    )
                                )
                            } else {
                                ToastUtils.showText("这个礼包已经领取过啦")
                            }
                            logEvent("GMXH0004")
                        }
                    }
                    EVENT_ROLLBACK_MOOD, EVENT_POST_REJECTED, EVENT_TRAVEL_REJECTED, EVENT_TRAVEL_COMMENT_REJECTED -> {
                        // Rollback and rejection notices open no dedicated screen. They go through
                        // the link dispatcher with the message's `attachLink`.
                        LinkDispatcher.dispatch(activity, attachLink)
                    }
                    // The literal 51 opens the comment screen with a null first argument, then
                    // `relatedId` and `id` from the attachment.
                    51 -> {
                        if (attach != null) {
                            CommentRouter.openComment(null, attach?.relatedId, attach?.id)
                        }
                    }
                    EVENT_POST_RECOMMEND -> {
                        attach?.let { attach ->
                            val id = attach.id
                            attach.msgType = event
                            PostRoutes.openDetail(id, attach)
                        }
                    }
                    EVENT_ISLAND_LEAVE_WORD -> {
                        val actProvider by appDi().instance<ActProvider>("top_act_provider")
                        actProvider.runDelayedIfActive { act ->
                            ((ARouter.getInstance().build("/leaveword/detail")
                                    .navigation() as DialogFragmentProvider)
                                .create(act) {
                                    putString("extras_data", toJson(this@initClick))
                                } as BaseDialogFragment).show(act)
                        }
                    }
                    // These events deliberately do nothing, but the message is still logged and
                    // marked read.
                    EVENT_FORBIDDEN, EVENT_FORBIDDEN_MOOD, EVENT_FORBIDDEN_COMMENT -> {}
                    EVENT_PRETTY_MOOD -> {
                        // This branch logs its own analytics event only when `attachMood` exists,
                        // in addition to the category-wide log after the `when`.
                        if (attachMood != null) {
                            MoodRouter.openMood(attachMood?.id?.toString())
                            logEvent("GMXH0003")
                        }
                    }
                    EVENT_WORRIES_PASS, EVENT_WORRIES_REJECTED -> {
                        attachMood?.extraId?.let {
                            LetterPath.openLetterDetail(activity, LetterDetail(it, source = 2))
                        }
                    }
                    EVENT_ARTICLE -> {
                        // 这里判断的是 attachMood，跳转用的却是 attach
                        if (attachMood != null) {
                            // The article opens only when `attach.id` is non-empty, and this is
                            // checked on top of the `attachMood` guard.
                            if (!attach?.id.isNullOrEmpty()) {
                                val position = if (attach?.bizType == 5) 1 else 0
                                ArticleDetailRouter.openDetail(activity,
                                    ArticleBean(attach?.id ?: "", position = position))
                            }
                        }
                    }
                    EVENT_CHALLENGE -> {
                        if (attachMood != null) {
                            attachMood?.let { mood ->
                                val id = mood.id
                                // A missing type counts as 0. Only type 2 opens the user challenge
                                // page; every other value opens the challenge detail by the same
                                // id.
                                val type = attachMood?.type ?: 0
                                if (type == 2) {
                                    DailyChallengePath.goUserChallenge(id.toString(), null)
                                } else {
                                    DailyChallengePath.goChallengeDetail(id.toString())
                                }
                            }
                        }
                    }
                    EVENT_TRAVEL_TOPIC -> {
                        attach?.let { attach ->
                            activity.navigation("/travel/topic") {
                                withString("extras_arg", attach.id)
                            }
                        }
                    }
                    else -> {
                        // Fallback order for unlisted events: open the mood if `attachMood`
                        // exists. Otherwise dispatch `attach.link` if it is non-empty, then
                        // `attachLink`. If all are empty, nothing opens.
                        if (attachMood != null) {
                            MoodRouter.openMood(attachMood?.id?.toString())
                            logEvent("GMXH0003")
                        } else {
                            val link = attach?.link
                            if (!link.isNullOrEmpty()) {
                                LinkDispatcher.dispatch(activity, attach?.link)
                            } else if (!attachLink.isNullOrEmpty()) {
                                LinkDispatcher.dispatch(activity, attachLink)
                            }
                        }
                    }
                }
                logEvent("GMXH0006")
            }
        }
        // This runs after every branch of the row listener, including replayed subtitle and
        // content taps. Avatar, name and picture taps do not reach it.
        viewModel.markRead(id)
    }

    // Name taps are replayed on the avatar, so they follow the avatar's event rules exactly.
    view.findViewById<TextView>(R.id.name).setOnClickListener {
        view.findViewById<CircleImageView>(R.id.avatar).performClick()
    }

    // 图片点击
    view.findViewById<ImageView>(R.id.iv_pic).setOnClickListener {
        activity.navigation("/picture_view/show_photo") {
            // The viewer receives a one-element array holding the picture URL. That element is
            // null when the message has no picture.
            withCharSequenceArray("extras_data", arrayOf(this@initClick.picture?.pictureUrl))
        }
    }
}
