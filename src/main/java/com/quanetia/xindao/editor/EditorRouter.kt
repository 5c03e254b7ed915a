/*
 * Decides how the app enters its mood and island editors, putting prompts in front of each entry.
 * The mood path reads a cached MoodBean draft, discards it when it is empty or stale, and
 * otherwise offers to resume it. The island path first shows a guide dialog while a stored flag is
 * false. Then it may ask the user to join the island and offers to resume a cached post draft
 * before opening the editor. The private dialog helpers return true when a dialog has taken over
 * navigation, so the caller stops. Joining an island re-runs the same routing chain afterwards.
 */
package com.quanetia.xindao.editor

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.storage.getAndLog
import com.quanetia.storage.getUserClass
import com.quanetia.storage.removeUser
import com.quanetia.ui.ViewClickBinder
import com.quanetia.xindao.editor.topic.IslandSettleVM
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.island.PostsDetailBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.dialog.ActionDialog2
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.route.path.PostRoutes
import com.quanetia.xindao.route.path.TravelRoute
import com.quanetia.xindao.route.router.IEditorRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.logEvent
import events.EditorEvents
import org.kodein.di.instance

/**
 * Registered with ARouter under this path, so callers fetch the IEditorRouter implementation
 * through the router.
 */
@Route(path = "/editor/router")
class EditorRouter : IEditorRouter() {

    override val hasDraft: Boolean
        get() {
            val cacheBean = getUserClass("editor_saved_text", MoodBean::class.java)
            // Content is trimmed here but not in showMoodDraftDialog, so whitespace-only text
            // reports no draft here yet still counts as a draft there.
            return cacheBean != null && cacheBean.content?.trim()?.isNotEmpty() == true
        }

    override fun showMoodDraftDialog(
        context: Context,
        ok: ((MoodBean) -> Unit)?,
        cancel: (() -> Unit)?
    ): Boolean {
        val cacheBean = getUserClass("editor_saved_text", MoodBean::class.java)
        // A draft bound to a challenge is dropped once it no longer matches today's challenge
        val shouldRemove = if (cacheBean?.challenge != null) {
            val challenge = cacheBean.challenge
            val dailyChallenge by getAppKodein().instance<Store<MoodDailyChallengeBean>>(tag = "daily_challenge")
            val current = dailyChallenge.value
            // The info ids must match, and for non-album challenges the detail ids must match too.
            // For example, info 5 vs 5 with detail 7 vs 8 removes the draft. A null current value
            // also mismatches any stored id.
            challenge?.info?.id != current?.info?.id ||
                (challenge?.isAlbum != true && challenge?.detail?.id != current?.detail?.id)
        } else {
            false
        }
        // A null bean or null or empty content also clears the cache and returns false, so the
        // caller goes on without a dialog.
        if (shouldRemove || cacheBean?.content?.isNotEmpty() != true) {
            removeUser("editor_saved_text")
            return false
        }
        // The cancel label depends on whether a cancel callback was given, and cancelling deletes
        // the draft. In okAction, the bean cannot be null because the check above returned early
        // for a null bean.
        BaseDialog(
            context,
            title = "你有一份编辑中的心情\n要继续编辑吗",
            cancelText = cancel?.let { "写新的" } ?: "放弃",
            okText = "继续编辑",
            cancelable = true,
            cancelImmediately = true,
            cancelAction = {
                removeUser("editor_saved_text")
                cancel?.invoke()
                logEvent("CZ0022")
            },
            okAction = {
                logEvent("CZ0021")
                ok?.invoke(cacheBean!!)
            }
        ).show()
        logEvent("CZ0020")
        // True tells the caller that the dialog now owns what happens next.
        return true
    }

    override fun openNewEditor(activity: FragmentActivity, topic: TopicBean) {
        // When the flag reads false, the guide dialog is shown and the editor opens only from its
        // confirm callback.
        if (!getAndLog("editor_has_enter_topic_editor", false)) {
            ActionDialog2(activity) {
                TravelRoute.openEditorWithTopic(activity, topic)
            }.show()
            return
        }
        TravelRoute.openEditorWithTopic(activity, topic)
    }

    override fun openEditorWithIsland(
        activity: FragmentActivity,
        topic: TopicBean?,
        island: PostIslandBean?
    ) {
        if (!getAndLog("editor_has_enter_topic_editor", false)) {
            ActionDialog2(activity) {
                logEvent(EditorEvents.guideConfirm)
                routeToEditor(activity, topic, island)
            }.show()
            return
        }
        routeToEditor(activity, topic, island)
    }

    /**
     * Steps run in a fixed order: join prompt, then draft prompt, then the plain editor. Each step
     * that shows a dialog returns true and defers the rest to that dialog's callbacks.
     */
    private fun routeToEditor(
        activity: FragmentActivity,
        topic: TopicBean?,
        island: PostIslandBean?
    ): Boolean {
        if (showJoinIslandDialog(activity, topic, island)) return true
        // Resuming reopens with the draft's own topic and island. "Write new" opens with the
        // arguments passed in.
        if (showFloatDraftDialog(activity, { bean ->
                PostRoutes.openEditor(activity, bean.topic, bean.island)
            }) {
                PostRoutes.openEditor(activity, topic, island)
            }) {
            return true
        }
        PostRoutes.openEditor(activity, topic, island)
        return false
    }

    private fun showJoinIslandDialog(
        activity: FragmentActivity,
        topic: TopicBean?,
        island: PostIslandBean?
    ): Boolean {
        // An explicit island takes priority over the topic's island.
        val realIsland = island ?: topic?.island
        // The prompt appears only for a non-world island with followed not equal to 1.
        // ViewClickBinder.canClick also gates it against rapid repeat taps.
        if (realIsland != null && !realIsland.isWorld && realIsland.followed != 1 &&
            ViewClickBinder.canClick(activity)
        ) {
            BaseDialog(
                context = activity,
                title = "现在就驻扎这个群岛\n和岛友们温暖交流",
                cancelText = "想想再说",
                okText = "立即加入",
                okAction = {
                    val islandVM = obtainViewModel(activity, IslandSettleVM::class.java)
                    islandVM.settleIsland(realIsland) {
                        // Once settling completes, the chain runs again so the draft prompt and
                        // editor still follow, again gated by canClick.
                        if (ViewClickBinder.canClick(activity)) {
                            routeToEditor(activity, topic, island)
                        }
                    }
                }
            ).show()
            return true
        }
        return false
    }

    private fun showFloatDraftDialog(
        context: Context,
        ok: ((PostsDetailBean) -> Unit)?,
        cancel: (() -> Unit)?
    ): Boolean {
        val cacheBean = getUserClass("float_island_editorCache", PostsDetailBean::class.java)
        // A missing cache counts as empty too, and any stale entry is removed before returning
        // false.
        if (cacheBean?.content.isNullOrEmpty()) {
            removeUser("float_island_editorCache")
            return false
        }
        BaseDialog(
            context = context,
            title = "你有一份编辑中的帖子，要继续编辑吗",
            cancelText = "写新的",
            okText = "继续编辑",
            cancelable = true,
            cancelImmediately = true,
            cancelAction = {
                removeUser("float_island_editorCache")
                cancel?.invoke()
            },
            okAction = {
                ok?.invoke(cacheBean!!)
            }
        ).show()
        return true
    }
}
