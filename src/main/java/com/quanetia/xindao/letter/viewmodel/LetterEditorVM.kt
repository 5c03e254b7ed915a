/*
 * Builds one letter in a single LetterCacheBody draft that every setter writes into and that send
 * submits. Observable stores carry the receiver, the uploaded picture, the upload flag and the
 * chosen stamp out to the screen. Each content edit saves the draft under a key that depends on
 * style, and a successful send removes that saved draft. Send also reports success through
 * sendResult and LetterStore, and refreshes the stamp service. The nested classes wrap single
 * requests and are invoked with the HttpServiceManager that launchRequest's block gets as its
 * receiver.
 */
package com.quanetia.xindao.letter.viewmodel

import state.LetterStore
import service.Services
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.feature.http.letterServiceView
import app.api.HttpServiceManager
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.putUserLogged
import com.quanetia.storage.removeUser
import com.quanetia.xindao.entity.CheckWordBean
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.letter.LetterCacheBody
import com.quanetia.xindao.entity.letter.StampDetail
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import java.io.File

class LetterEditorVM : BaseViewModel() {

    val illegalTips = BaseLiveEvent<Boolean>()
    val uploading = Store(false)
    val pictureEntity = Store<PictureEntity>()
    // first: the letter text as the server returned it after masking sensitive words
    val pictureUrl = Store<Pair<String?, String?>>()
    val userInfo = Store<UserInfoBean>()
    val stamp = Store<StampDetail?>()
    // first: whether a stamp is still to be picked; second: 1 initial, 2 the user tapped the stamp
    val sendState = Store<Pair<Boolean, Int>>()
    val sendResult = BaseLiveEvent<Boolean>()

    // extras_style of the editor: 1 is a worries letter, kept under its own draft key
    var style = 0
    private var alias = false
    /**
     * Only updateContent passes this object to putUserLogged. Tag, picture and receiver changes
     * therefore go to storage only together with a later content edit.
     */
    private val draft = LetterCacheBody()

    fun letterDraft(): LetterCacheBody = draft

    /**
     * Saving and removal both use this key, so style must be set before editing and stay the same
     * until send. For example, style 1 saves under letter_worries_cache, and any other value saves
     * under letter_editor_cache.
     */
    fun getCacheKey(): String = if (style == 1) "letter_worries_cache" else "letter_editor_cache"

    fun getUserId(): String = draft.receiverUuid.orEmpty()

    fun isAnonymous(): Boolean = alias

    fun setAlias(alias: Boolean) {
        this.alias = alias
    }

    fun setUserInfo(user: UserInfoBean) {
        draft.userNickname = user.nickName
        draft.userAvatar = user.imageryHeadImg
        userInfo.update(user)
    }

    /**
     * Without user data from the caller, the receiver is looked up by uuid.
     */
    fun setReceiver(uuid: String) {
        draft.receiverUuid = uuid
        if (userInfo.value == null) refresh()
    }

    fun refresh() {
        // There is nothing to look up until setReceiver has stored a uuid.
        val uuid = draft.receiverUuid ?: return
        launchRequest({ RequestReceiverCoroutine(uuid)(this) }, success = { user ->
            user?.let { setUserInfo(it) }
        })
    }

    /**
     * Every edit is kept as the draft that LetterRouter offers to continue.
     */
    fun updateContent(content: String) {
        draft.content = content
        putUserLogged(getCacheKey(), draft)
    }

    fun updateContentTagIds(tagIds: List<String>) {
        draft.contentTagIds = tagIds
    }

    fun setPictureEntity(entity: PictureEntity) {
        draft.picture = entity
        pictureEntity.update(entity)
    }

    fun clearPicture() {
        // Only the draft loses the picture, while pictureEntity still holds the last uploaded one.
        draft.picture = null
    }

    /**
     * Uploads the picked picture; a rejected upload shows the illegal-picture tips.
     */
    fun setPicture(image: PhotoImage, @Suppress("UNUSED_PARAMETER") oversize: Boolean) {
        // An image without a path returns before uploading is set, so no upload state is shown.
        val file = File(image.path ?: return)
        // Both the success and the error callback set this back to false.
        uploading.update(true)
        launchRequest({ UploadImageCoroutine(file, image)(this) }, success = { entity ->
            uploading.update(false)
            entity?.let { setPictureEntity(it) }
        }, error = { _, _ ->
            uploading.update(false)
            illegalTips.value = true
        }, showDialog = false)
    }

    fun send() {
        val selected = stamp.value
        draft.stampId = selected?.id
        // With no stamp chosen, the draft goes out with a null stampId and 0 delivery hours.
        draft.deliveryHours = selected?.deliveryHours ?: 0
        launchRequest({ letterServiceView.sendLetter(draft) }, success = { sent ->
            removeUser(getCacheKey())
            // The server sends back the text it stored; a masked text differs from the draft.
            if (sent?.content != null && sent.content != draft.content) {
                pictureUrl.update(sent.content to draft.content)
            }
            sendResult.value = true
            LetterStore.sendResult.postEvent(true)
            // the letter took one of the stamps
            Services.stampService().refresh(true)
        })
    }
    /*****************************************************************************************
     *@desc 上传图片
     */
    class UploadImageCoroutine(private val file: File, private val image: PhotoImage) {
        /**
         * If the image has no type, jpg is used, and the file is sent as the picture part.
         */
        suspend operator fun invoke(serviceManager: HttpServiceManager): ResponseEntity<PictureEntity>? =
            serviceManager.commonService.uploadPicture(
                2,
                image.type ?: "jpg",
                image.width,
                image.height,
                mapOf("picture" to file),
            )
    }

    /*****************************************************************************************
     *@desc 检查好友过滤词
     */
    class CheckFriendFilterCoroutine(private val toUid: String, private val name: String) {
        /**
         * Sends the target uid and the name together for the server's friend word check.
         */
        suspend operator fun invoke(serviceManager: HttpServiceManager): ResponseEntity<Any>? =
            serviceManager.commonService.checkFriendWord(CheckWordBean(toUid, name))
    }


    /*****************************************************************************************
     *@desc 检查好友过滤词的 回调
     */
    class ResultFalseCallback(private val callback: (passed: Boolean) -> Unit) {
        /**
         * The data is ignored, and the callback always receives false.
         */
        fun onResult(data: Any?) {
            callback(false)
        }
    }


    /*****************************************************************************************
     *@desc 检查结果回调
     */
    class ToggleResultCallback(
        private val callback: ((passed: Boolean) -> Unit)?,
        private val vm: LetterEditorVM
    ) {
        /**
         * When needVerify is true, the callback receives true. When it is false, the receiver is
         * fetched again through refresh and the callback is not called.
         */
        fun onToggle(needVerify: Boolean) {
            if (needVerify) {
                callback?.invoke(true)
            } else {
                vm.refresh()
            }
        }
    }

    /*****************************************************************************************
     *@desc 接收人
     */
    class RequestReceiverCoroutine(private val toUid: String) {
        /**
         * Fetches the receiver's user info by uuid. refresh gives a non-null result to
         * setUserInfo.
         */
        suspend operator fun invoke(serviceManager: HttpServiceManager): ResponseEntity<UserInfoBean>? =
            serviceManager.moodServiceView.getUserByUuid(toUid)
    }
}
