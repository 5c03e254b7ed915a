/*
 * Keeps the blackboard editor's state on top of MultiPicVM's picture list: the group, the selected
 * index and the pager page, which selectPic always sets together. initGroup loads the group's
 * blackboard pictures and selects the first one. Moves, removals and additions change the list,
 * announce the change and reselect. Added files appear as local pictures before their upload
 * starts. submit sends only finished, accepted pictures; on success it stores the returned
 * blackboard in the group and emits true.
 */
package com.quanetia.xindao.groupware

import com.luck.picture.lib.entity.LocalMedia
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.group.BlackboardEditBody
import com.quanetia.xindao.entity.group.GroupInfoBean
import java.io.File

/**
 * The blackboard editor ([BlackboardEditDialog]): the group's pictures, the one selected, their
 * order, and the submit that makes them the group's blackboard.
 */
class EditBlackboardVM : MultiPicVM() {

    val groupInfo = Store<GroupInfoBean>()
    val selectedIndex = Store<Int>()
    /** The page the pager is asked to show. */
    val currentPage = Store<Int>()
    val submitResult = BaseLiveEvent<Boolean>()

    fun initGroup(bean: GroupInfoBean) {
        groupInfo.update(bean)
        updatePicList(bean.blackboardVO?.pics)
        selectPic(0)
    }

    fun selectPic(position: Int) {
        selectedIndex.update(position)
        currentPage.update(position)
    }

    fun movePic(from: Int, to: Int) {
        val list = picList.value ?: return
        if (from !in list.indices || to !in list.indices) return
        // Removing and then inserting at `to` moves the picture. For example, moving from 0 to 2
        // in [a,b,c] gives [b,c,a], and the selection follows it to 2.
        list.add(to, list.removeAt(from))
        notifyPicsChanged()
        selectPic(to)
    }

    fun removePic(position: Int) {
        if (position !in (picList.value ?: return).indices) return
        removePicAt(position)
        // The selection keeps the removed index, clamped to the new last index and to 0 for an
        // empty list. Removing index 2 of three pictures leaves two, so index 1 is selected.
        selectPic(position.coerceAtMost((picList.value?.size ?: 1) - 1).coerceAtLeast(0))
    }

    fun removeAll() = clearPicList()

    fun reupload(photos: MutableList<PhotoImage>) = uploadPhotos(photos)

    /** The picked files as local pictures first, then uploaded. */
    fun addPhotos(media: List<LocalMedia>) {
        val photos = arrayListOf<PhotoImage>()
        media.forEach {
            // Media without a real path are skipped.
            val file = File(it.realPath ?: return@forEach)
            photos += PhotoImage(null, file.name, file.absolutePath, it.mimeType?.replace("image/", ""),
                it.width, it.height, it.realPath, "${it.realPath}_${System.nanoTime()}".hashCode())
        }
        appendLocalPhotos(photos)
        notifyPicsChanged()
        uploadPhotos(photos)
    }

    override fun notifyPicsChanged() {
        picList.notifyChange()
    }

    /** Only pictures that finished uploading and passed the check go to the blackboard. */
    fun submit() {
        val pics = picList.value.orEmpty()
        // A picture with stat 0 blocks the whole submit.
        if (pics.any { it.stat == 0 }) {
            ToastUtils.showText("图片正在上传，请稍候")
            return
        }
        val group = groupInfo.value ?: return
        // Pictures whose checkResult is 0 or 2 are left out of the request.
        val pictures = pics.filter { it.picture.checkResult != 0 && it.picture.checkResult != 2 }.map { it.picture }
        launchRequest({ groupService.editBlackboard(BlackboardEditBody(group.groupId, pictures)) }, {
            group.blackboardVO = it
            groupInfo.update(group)
            submitResult.emit(true)
        })
    }
}
