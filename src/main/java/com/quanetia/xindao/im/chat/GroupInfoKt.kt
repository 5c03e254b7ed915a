/*
 * Converts IM SDK group info into the app's GroupInfoBean, decoding custom byte-array fields to
 * strings and looking up the scene name in an injected config store. It also refreshes or creates
 * the group on a UserAccessBean, and provides small string helpers.
 */
package com.quanetia.xindao.im.chat

import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.entity.group.UserAccessBean
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.route.util.appKodein
import com.tencent.imsdk.v2.V2TIMGroupInfo
import org.kodein.di.instance

/**
 * @desc 普通群信息转换
 */
internal fun V2TIMGroupInfo.toGroupInfoBean(
    members: List<UserInfoBean>? = null,
    contentTag: String? = null
): GroupInfoBean {
    // A customInfo key that is absent leaves its field null. The mood tag URL is the image prefix
    // followed by the decoded value.
    val sceneId = this.customInfo?.get("sceneId")?.let{String(it)}
    // The config is resolved by tag from the DI container. If its value is null, sceneName is
    // null.
    val groupConf: Store<GroupConfMeta> by appKodein.instance(tag = "float_island_conf")
    // type falls back to 1; chatType is the second comma field of comboVal, e.g. "3,20" gives 20,
    // otherwise 1.
    return GroupInfoBean(
        groupId = this.groupID,
        memberList = members,
        moodTag = MoodTagBean(imgUrl = this.customInfo?.get("moodTagImg")?.let{ImConfigHolder.imagePrefix() + String(it)}),
        sceneId = sceneId,
        sceneName = groupConf.value?.getSceneById(sceneId)?.name,
        title = this.customInfo?.get("title")?.let{String(it)},
        type = DeviceUtils.safeToInt(this.customInfo?.get("type")?.let{String(it)}, 1),
        status = 1,
        chatType = DeviceUtils.safeToInt(this.customInfo?.get("comboVal")?.let{String(it)}?.split(",")?.getOrNull(1), 1),
        groupTime = this.createTime,
        contentTag = contentTag
    )
}

/**
 * @desc 更新分组时间
 */
internal fun V2TIMGroupInfo.updateGroupTime(userGroup: UserAccessBean?) {
    // If a group exists, only its groupTime is refreshed. Otherwise a new bean without members or
    // contentTag is attached. A null userGroup changes nothing.
    userGroup?.group?.let {
        it.groupTime = this.createTime
    } ?: run { userGroup?.group = this.toGroupInfoBean() }
}

/** An island group carries its numeric "type" tag; the app's other groups carry none. */
fun String?.isTagAllowed(): Boolean = this?.toIntOrNull() != null

/**
 * Turns each literal backslash-n pair into a real newline, so "a\nb" typed as text becomes two
 * lines. Null input returns null.
 */
fun unescapeNewlines(content: String?): CharSequence? = content?.replace("\\n", "\n")
