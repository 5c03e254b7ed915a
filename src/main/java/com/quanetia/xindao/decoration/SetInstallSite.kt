/*
 * Reassigns a furniture's installed site in a list modify step: whatever existingRef holds loses
 * its site first, then bean receives a new InstallSite stamped with server time.
 */
package com.quanetia.xindao.decoration

import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.entity.furniture.InstallSite
import com.quanetia.xindao.resource.kitty.KittyResourceLookup
import com.quanetia.xindao.route.util.getTimeProvider2
import kotlin.jvm.internal.Ref

/**
 * 添加安置站点
 * @property existingRef Ref.ObjectRef<FurnitureBean?> 已安置的家具
 * @property bean FurnitureBean 将要进行安置的家具
 * @property sceneId Int? 即将安置家具的场景id
 */
class SetInstallSite(
    private val existingRef: Ref.ObjectRef<FurnitureBean?>,
    private val bean: FurnitureBean,
    private val sceneId: Int?,
    private val slot: String,
    private val note: String,
) {
    fun List<FurnitureBean>.modify() {
        // 已有安置的家具，取消该安置信息
        existingRef.element?.run {
            installedSite = null
        }
        // Read once so the site id string and its timestamp field carry the same value.
        val serverTime = getTimeProvider2().serverTime
        bean.run {
            // 场景列表中与目标场景相同的id，没有则为0
            val selectSceneId = sceneIdList?.firstOrNull {
                it == sceneId
            } ?: 0
            // slot must parse as an integer, or toInt throws.
            installedSite = InstallSite(
                serverTime.toString(),
                sceneId,
                KittyResourceLookup.resourceIdFor(selectSceneId),
                slot.toInt(),
                note,
                serverTime
            )
        }
    }
}
