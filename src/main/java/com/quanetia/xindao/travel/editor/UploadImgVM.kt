/*
 * Tracks the pictures attached to each relate id and uploads them, keeping a cache keyed by photo
 * source so the same picture is reused instead of being sent again. Every change to uploadMap goes
 * through updateImages, which then posts the affected key on uploadEvent for observers.
 * uploadImage shows a stat 0 placeholder first, and the upload callbacks replace or remove it.
 * hasPendingUpload reads those stat values, and resetCheckResult clears check results in both
 * maps.
 */
package com.quanetia.xindao.travel.editor

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.travel.UploadPicBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.launchUpload
import timber.log.Timber
import java.io.File

class UploadImgVM : BaseViewModel() {

    /** 图片上传记录 key: source,存储已经上传过的图片,以避免多次相同的图片重复上传 */
    private val uploadImages = hashMapOf<String, PictureEntity>()

    // 上传的图片列表 key:关联id
    val uploadMap = hashMapOf<String, UploadPicBean>()

    val uploadEvent = BaseLiveEvent<String>()

    /**
     * Runs the change first and then posts, so observers read uploadMap only after it has been
     * updated; postValue hands the key to observers asynchronously.
     */
    private fun updateImages(code: String, transform: HashMap<String, UploadPicBean>.() -> Unit) {
        transform(uploadMap)
        uploadEvent.postValue(code)
    }

    /**
     * Only the first matching picture in each map is reset. A null picKey matches nothing, because
     * entries whose pictureKey is null are skipped, and only the uploadMap change posts an event.
     */
    fun resetCheckResult(picKey: String?) {
        for (key in uploadImages.keys) {
            val uploadedPic = uploadImages[key]
            if (uploadedPic?.pictureKey != null && uploadedPic.pictureKey == picKey) {
                uploadedPic.checkResult = 0
                break
            }
        }

        for (key in uploadMap.keys) {
            val item = uploadMap[key]
            val uploadPic = item?.picture
            if (uploadPic?.pictureKey != null && uploadPic.pictureKey == picKey) {
                updateImages(key) {
                    uploadPic.checkResult = 0
                }
                break
            }
        }
    }

    fun uploadImage(relateId: String, photo: PhotoImage) {
        val path = photo.path
        if (path.isNullOrEmpty())
            return

        // 已上传过的图片直接复用
        if (uploadImages.containsKey(photo.source)) {
            // On a cache hit the entry is stored at once with stat 1, so no request is sent and it
            // never counts as pending.
            uploadImages[photo.source]?.let { pic ->
                updateImages(relateId) {
                    this[relateId] = UploadPicBean(1, pic)
                }
                return
            }
        }
        // Placeholder with the local file URL and stat 0 is shown until the upload returns;
        // hasPendingUpload counts it as pending. A failed or empty upload removes it, and a
        // rejected picture (11007) stays, done and marked illegal.
        updateImages(relateId) {
            this[relateId] = UploadPicBean(
                0,
                PictureEntity(url = "file://${photo.path}", height = photo.height, width = photo.width)
            )
        }

        val file = File(photo.path!!)
        launchUpload({
            commonService.uploadPicture(
                6,
                photo.type ?: "jpg",
                photo.width,
                photo.height,
                mapOf("picture" to file)
            )
        }, {
            Timber.d("上传图片成功:$it")
            // The result replaces the entry only if relateId is still in the map, so an entry
            // removed with removeUpload while the upload was running stays removed. The result is
            // still cached by source either way.
            it?.let { pics ->
                uploadMap[relateId]?.let {
                    updateImages(relateId) {
                        this[relateId] = UploadPicBean(1, pics)
                    }
                }
                uploadImages[photo.source!!] = pics
            } ?: updateImages(relateId) {
                remove(relateId)
            }
        }, { code, _ ->
            if (code == 11007) {
                updateImages(relateId) {
                    this[relateId]?.stat = 1
                    this[relateId]?.picture?.checkResult = 0
                }
            } else {
                ToastUtils.toastDebug("图片上传失败")
                updateImages(relateId) {
                    remove(relateId)
                }
            }
        })
    }

    /**
     * For example, one entry with stat 1 and one with stat 0 gives true.
     */
    fun hasPendingUpload() = uploadMap.entries.any { it.value.stat == 0 }

    fun removeUpload(code: String) {
        // The key is posted even when nothing was stored under it.
        updateImages(code) {
            uploadMap.remove(code)
        }
    }
}
