/*
 * Holds the route paths for the daily-challenge pages and the helpers that open them. Each helper
 * fills a Postcard through `navigation` using fixed keys such as "extras_arg" and "extras_data",
 * and what each key carries differs by route. The overloads at the bottom add no logic of their
 * own. They forward to the *2 methods or to goMusic, first turning an arbitrary owner into an
 * Activity with contextOf.
 */
package com.quanetia.xindao.route.path

import android.app.Activity
import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.route.navigation
import com.quanetia.xindao.route.util.contextOf
import com.quanetia.xindao.route.util.isAppDebug

/** The same object under the name the challenge pages use. */
typealias ChallengeRouter = DailyChallengePath

object DailyChallengePath {

    /**
     * Every route constant is built from this prefix, so changing it moves all paths together.
     */
    private const val basePath = "/daily_challenge"

    /** 首页 */
    const val main = "${basePath}/main"

    /** 中转路由 */
    const val router = "${basePath}/router"

    /** 初始化界面 */
    const val init = "${basePath}/init"

    /** 日签 page */
    const val dailyDetail = "${basePath}/daily_detail"

    /** 日签-音乐 */
    const val music = "${basePath}/music"

    /** 当前挑战 */
    const val currentChallenge = "${basePath}/cur_challenge"

    /** 用户专辑 */
    const val userAlbum = "${basePath}/user_album"

    /** 挑战通用详情页 */
    const val detail = "${basePath}/detail"

    /** 挑战专辑详情页 */
    const val albumDetail = "${basePath}/album_detail"

    /** 用户任务详情 page */
    const val userChallenge = "${basePath}/user_challenge"

    /** 日记 page */
    const val diary = "${basePath}/diary"

    /** 日记入口 page */
    const val diaryEntry = "${basePath}/diaryEntry"

    const val worldVC = "${basePath}/vc_world"
    const val chatBgVC = "${basePath}/vc_chatBg"

    /**
     * The constant names differ from their values: CHALLENGE_TYPE puts and reads "pre_type", so
     * the receiving side must use these constants or the literal values.
     */
    object ExtraKeys {
        const val CHALLENGE_TYPE = "pre_type"
        const val JOIN_GROUP = "join_group"
    }

    /**
     * A null or empty noteId throws in debug builds and silently returns in release, so nothing is
     * opened. Note the key order: dayId goes under "extras_arg" and noteId under "extras_data",
     * the reverse of goChallengeDetail2.
     */
    fun goChallengeDaily2(
        noteId: String?,
        dayId: String?,
        context: Activity? = null
    ) {
        if (noteId.isNullOrEmpty()) {
            if (isAppDebug()) {
                throw IllegalArgumentException("error noteId fo goChallengeDaily(noteId)")
            }
            return
        }
        navigation(context, dailyDetail) {
            this.withString("extras_arg", dayId)
                .withString("extras_data", noteId)
        }
    }

    /**
     * Same guard as goChallengeDaily2. The extras block runs after the fixed keys, so it can
     * overwrite "extras_arg", "extras_data" or "extras_append2" if it reuses one of those keys.
     */
    fun goChallengeDetail2(
        noteId: String?,
        userNoteId: String? = null,
        goNew: Boolean = false,
        context: Activity? = null,
        extras: (Postcard.() -> Unit)? = null,
    ) {
        if (noteId.isNullOrEmpty()) {
            if (isAppDebug()) {
                throw IllegalArgumentException("error noteId fo goChallengeDetail(topicId)")
            }
            return
        }
        navigation(context, detail) {
            this.withString("extras_arg", noteId)
                .withString("extras_data", userNoteId)
                .withBoolean("extras_append2", goNew)
            extras?.invoke(this)
        }
    }

    /**
     * Same layout as goChallengeDetail2 without the goNew flag. The optional extras block is again
     * applied last.
     */
    fun goAlbumDetail2(
        noteId: String?,
        userNoteId: String? = null,
        context: Activity? = null,
        extras: (Postcard.() -> Unit)? = null,
    ) {
        if (noteId.isNullOrEmpty()) {
            if (isAppDebug()) {
                throw IllegalArgumentException("error noteId fo goAlbumDetail(topicId)")
            }
            return
        }
        navigation(context, albumDetail) {
            this.withString("extras_arg", noteId)
                .withString("extras_data", userNoteId)
            extras?.invoke(this)
        }
    }

    /**
     * Has no id check, since all ids except userNoteId are non-null parameters. dailyId is carried
     * under "extras_append".
     */
    fun goMusic(noteId: String, userNoteId: String? = null, dailyId: String, context: Activity? = null) {
        navigation(context, music) {
            this.withString("extras_arg", noteId)
                .withString("extras_data", userNoteId)
                .withString("extras_append", dailyId)
        }
    }

    /**
     * Ids are passed through unchecked, even when null, and style defaults to 0.
     */
    fun goUserChallenge(
        userChallengeId: String?,
        userId: String?,
        style: Int = 0,
        context: Activity? = null
    ) {
        navigation(context, userChallenge) {
            this.withString("extras_arg", userChallengeId)
                .withString("extras_data", userId)
                .withInt("extras_style", style)
        }
    }

    /**
     * The key roles here are: userNoteId under "extras_arg", noteId under "extras_append", and
     * pageIds as a JSON string from GsonHelper under "extras_data".
     */
    fun goDiary(
        noteId: String,
        userNoteId: String,
        pageIds: ArrayList<String>?,
        context: Activity? = null
    ) {
        navigation(context, diary) {
            this.withString("extras_arg", userNoteId)
                .withString("extras_append", noteId)
                .withString("extras_data", GsonHelper.toJson(pageIds))
        }
    }
    /** [goChallengeDetail2] from any owner (an activity, a fragment, a view element). */
    fun goChallengeDetail(
        dailyChallengeId: String?,
        userChallengeId: String? = null,
        goNew: Boolean = false,
        activity: Any? = null,
        context: Any? = null,
        extras: (Postcard.() -> Unit)? = null,
    ) = goChallengeDetail2(dailyChallengeId, userChallengeId, goNew, contextOf(activity ?: context) as? Activity, extras)

    /**
     * If contextOf(activity) does not yield an Activity, the safe cast produces null and
     * goAlbumDetail2 receives no context.
     */
    fun goAlbumDetail(
        noteId: String?,
        userNoteId: String? = null,
        activity: Any? = null,
        extras: (Postcard.() -> Unit)? = null,
    ) = goAlbumDetail2(noteId, userNoteId, contextOf(activity) as? Activity, extras)

    /**
     * Resolves to the nullable-id goChallengeDetail with goNew = false and no owner.
     */
    fun openChallenge(noteId: String?, userNoteId: String?) = goChallengeDetail(noteId, userNoteId)

    /** The day's check-in of a habit challenge: its music page ([goMusic]). */
    fun goChallengeDetail(noteId: String, userNoteId: String?, dailyId: String) = goMusic(noteId, userNoteId, dailyId)

    /**
     * This, goSign, navigate and the three-argument goChallengeDetail all call goMusic with the
     * same arguments and the default null context.
     */
    fun userAlbumPath(noteId: String, userNoteId: String?, dailyId: String) = goMusic(noteId, userNoteId, dailyId)

    fun goSign(noteId: String, userNoteId: String?, dailyId: String) = goMusic(noteId, userNoteId, dailyId)

    fun navigate(noteId: String, userNoteId: String?, dailyId: String) = goMusic(noteId, userNoteId, dailyId)

    fun openDiary(noteId: String, userNoteId: String, pageIds: ArrayList<String>?, context: Activity? = null) =
        goDiary(noteId, userNoteId, pageIds, context)

    /**
     * Because context is passed by name, activity stays null. contextOf therefore receives
     * context; for example, open(id, fragment) resolves the fragment's activity.
     */
    fun open(noteId: String?, context: Any? = null) = goChallengeDetail(noteId, context = context)
}
