package com.quanetia.xindao.letter.viewmodel

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.CheckWordBean
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.user.UserInfoBean
import java.io.File

class LetterEditorVM {
    /*****************************************************************************************
     *@desc 上传图片
     */
    class UploadImageCoroutine(private val file: File, private val image: PhotoImage) {
        /**
         * A null image type is sent as "jpg". The file goes under the form field "picture".
         */
        suspend operator fun invoke(serviceManager: HttpServiceManager): ResponseEntity<PictureEntity>? =
            serviceManager.getCommonService().uploadPicture(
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
         * Sends toUid and name for a word check. The response may be null.
         */
        suspend operator fun invoke(serviceManager: HttpServiceManager): ResponseEntity<Any>? =
            serviceManager.getCommonService().checkFriendWord(CheckWordBean(toUid, name))
    }


    /*****************************************************************************************
     *@desc 检查好友过滤词的 回调
     */
    class ResultFalseCallback(private val callback: (passed: Boolean) -> Unit) {
        /**
         * Ignores data and always reports not passed.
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
         * When needVerify is true, this reports passed through callback, and does nothing if
         * callback is null. When it is false, this calls refresh on vm instead.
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
         * Looks up the receiver by toUid. The response may be null.
         */
        suspend operator fun invoke(serviceManager: HttpServiceManager): ResponseEntity<UserInfoBean>? =
            serviceManager.getMoodServiceView().getUserByUuid(toUid)
    }
}
