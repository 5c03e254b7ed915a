/*
 * A base list view model for comments that can carry a picture. It uploads a chosen photo, caches
 * the server result per photo source, and keeps the key of the latest picture for subclasses to
 * read. uploadPhoto either reuses a cached PictureEntity or calls the upload service through
 * launchRequest. It sets isUploading around the request and reports rejected or failed uploads.
 * selectPhoto and onSelectClick only relay UI events, while clearPictureKey and isPictureKeyEmpty
 * reset and test the pending key.
 */
package com.quanetia.xindao.post.detail.comment

import com.luck.picture.lib.entity.LocalMedia
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.route.util.launchRequest
import timber.log.Timber
import java.io.File

abstract class CommentPicVM : ListLoadMoreVM<IBaseComment>() {

    // 选择图片
    val onSelectClick = BaseLiveEvent<Boolean>()

    /**
     * This holds the key of the picture most recently uploaded or taken from the cache, and it is
     * null after clearPictureKey.
     */
    protected var pictureKey: String? = null

    /**
     * Keyed by photo.source, so a source that was already uploaded is not sent to the server
     * again.
     */
    protected val uploadImages = HashMap<String, PictureEntity>()

    val uploadImage = Store<PictureEntity>()

    // 图片涉及不当
    val picIllegal = BaseLiveEvent<Boolean>()

    // 选中的图片
    val onSelectPhoto = BaseLiveEvent<LocalMedia>()

    // 图片是否在上传中
    val isUploading = Store<Boolean>()


    /**
     * 上传图片到服务端
     */
    fun uploadPhoto(photo: PhotoImage, isBig: Boolean) {

        if (photo.path.isNullOrEmpty()) {
            return
        }

        // 如果已经上传过，就不再上传
        val hasUpload = uploadImages.containsKey(photo.source)
        // A cache hit publishes the entity whatever isBig is, and it leaves isUploading untouched.
        if (hasUpload) {
            pictureKey = uploadImages[photo.source]?.pictureKey
            uploadImage.update(uploadImages[photo.source])
            return
        }

        isUploading.update(true)
        // 开始上传参数
        val file = File(photo.path!!)
        launchRequest({
            // A null photo type is sent as "jpg".
            commonService.uploadPicture(
                4,
                photo.type ?: "jpg",
                photo.width,
                photo.height,
                mapOf("picture" to file)
            )
        }, {
            Timber.d("上传图片成功:$it")
            // A null result leaves pictureKey and the cache unchanged, but isUploading is still
            // cleared below.
            if (it != null) {
                pictureKey = it.pictureKey
                uploadImages[photo.source!!] = it
                // isBig only decides whether uploadImage is published. The key and the cache are
                // updated either way.
                if (isBig) {
                    uploadImage.update(it)
                }
            }
            isUploading.update(false)
        }, { code, _ ->
            when (code) {
                // Code 11007 raises picIllegal instead of showing the generic failure toast.
                11007 -> {
                    picIllegal.post(true)
                }
                else -> {
                    ToastUtils.postToast("图片上传失败")
                }
            }
            // Every failure path clears isUploading, so the uploading state does not stay stuck at
            // true.
            isUploading.update(false)
        })

    }

    /**
     * 当前选择的图片
     */
    fun selectPhoto(photo: LocalMedia) {
        onSelectPhoto.post(photo)
    }

    fun clearPictureKey(){
        pictureKey = null
    }


    /**
     * Returns true both for null and for an empty key.
     */
    fun isPictureKeyEmpty(): Boolean {
        return pictureKey.isNullOrEmpty()
    }
}
