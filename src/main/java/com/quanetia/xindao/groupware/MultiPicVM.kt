/*
 * Keeps picList, the page's pictures with their upload state, and uploads chosen photos in one
 * batch. appendLocalPhotos adds photos as waiting entries (stat 0). uploadPhotos sets its photos'
 * entries back to waiting and skips any whose source already has a server result, unless that
 * result's checkResult is 2. It sends the rest and writes each result into the matching entry with
 * stat 1. Server results are cached by photo source, and notifyPicsChanged tells the subclass
 * after uploads and removals.
 */
package com.quanetia.xindao.groupware

import android.util.ArrayMap
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.travel.UploadPicBean
import com.quanetia.xindao.route.util.httpRequest
import timber.log.Timber
import java.io.File

/**
 * 同一来源的图片上传过后不会重复上传，checkResult 为 2 的除外
 */
abstract class MultiPicVM : BasePicPageVM() {

    /**
     * Server results keyed by PhotoImage.source; nothing in this class removes entries, so a
     * source stays cached for the life of this object.
     */
    private val uploadImages = ArrayMap<String, PictureEntity>()
    val compressFiles = ArrayMap<String, File>()
    val picList = Store<MutableList<UploadPicBean>>()
    val picSelectEvent = BaseLiveEvent<Boolean>()
    val illegalPicEvent = BaseLiveEvent<Boolean>()

    /**
     * Returns the photos that still need uploading: every photo when the cache is empty, uncached
     * sources, and cached sources whose checkResult is 2. A cached photo with any other result
     * gets no upload; its entry is found by photo id and filled from the cached result with stat
     * 1. Example: A is cached with result 1 and B is uncached, so this returns [B] and A's entry
     * is filled at once.
     */
    private fun filterNewPhotos(list: List<PhotoImage>): ArrayList<PhotoImage> {
        val arrayList = ArrayList<PhotoImage>()
        if (uploadImages.isEmpty()) {
            arrayList.addAll(list)
        } else {
            list.forEach {
                if (uploadImages.containsKey(it.source)) {
                    val pictureEntity = uploadImages[it.source]
                    val upload = picList.value?.find { pic -> pic.picture.pictureKey == it.id?.toString() }
                    if (pictureEntity?.checkResult == 2) {
                        arrayList.add(it)
                    } else if (upload != null) {
                        picList.modify {
                            upload.stat = 1
                            upload.picture.covertFrom(pictureEntity)
                        }
                    }
                } else {
                    arrayList.add(it)
                }
            }
        }
        return arrayList
    }

    protected fun updatePicList(list: List<PictureEntity>?) {
        if (list.isNullOrEmpty()) {
            picList.replace(arrayListOf())
            return
        }
        // Pictures passed in here count as already uploaded, so each is wrapped with stat 1.
        picList.replace(list.map { p -> UploadPicBean(1, p) }.toMutableList())
    }

    fun clearPicList() {
        picList.modify {
            it.clear()
        }
        notifyPicsChanged()
    }

    //上传图片
    fun uploadPhotos(photo: List<PhotoImage>) {
        if (photo.isEmpty()) {
            return
        }
        // Must run before filtering, since both filterNewPhotos and the response handler find
        // entries by photo id.
        resetPicList(photo)

        //过滤新图片
        val pps = filterNewPhotos(photo)
        if (pps.isEmpty()) {
            notifyPicsChanged()
            return
        }
        // Each parameter is a comma-joined list with one value per photo, in pps order. For a jpg
        // of 100x200 and a png of 300x400, types is "jpg,png", ws is "100,300" and hs is
        // "200,400".
        val features = pps.joinToString(",") { "7" }
        val types = pps.joinToString(",") { it.type ?: "jpg" }
        val ws = pps.joinToString(",") { it.width.toString() }
        val hs = pps.joinToString(",") { it.height.toString() }
        val saveFilters = pps.joinToString(",") { "1" }
        val files = pps.map {
            "pictureList" to File(it.path!!)
        }
        httpRequest({
            commonService.uploadPictureBatch(features, types, ws, hs, saveFilters, files)
        }, { pictureList ->

            Timber.d("上传图片成功:$pictureList")
            //返回数据
            var illegalNotified = false
            // Results are paired with pps by position, so the i-th result belongs to the i-th
            // uploaded photo.
            pictureList?.forEachIndexed { index, pictureEntity ->
                val pp = pps[index]
                val upload = picList.value?.find { pic -> pic.picture.pictureKey == pp.id?.toString() }
                if (upload != null) {
                    picList.modify {
                        upload.stat = 1
                        upload.picture.covertFrom(pictureEntity)
                    }
                }
                uploadImages[pp.source] = pictureEntity
                // 违规图片只通知一次
                if (!illegalNotified && pictureEntity.checkResult == 0) {
                    illegalPicEvent.emit(true)
                    illegalNotified = true
                }
            }
            notifyPicsChanged()
        }, { code, _ ->
            if (code == 11007) {
                illegalPicEvent.emit(true)
            } else {
                ToastUtils.showDebug("图片上传失败")
            }
        })
    }

    protected abstract fun notifyPicsChanged()

    fun removePicAt(index: Int) {
        picList.modify {
            it.removeAt(index)
        }
        notifyPicsChanged()

    }

    /**
     * Indices in arr that are repeated or out of range have no effect. For four entries and arr
     * [1,3], entries 0 and 2 remain.
     */
    fun removePicsByIndex(arr: List<Int>) {
        val array = arrayListOf<UploadPicBean>()
        picList.value?.forEachIndexed { index, uploadPicBean ->
            //保留不需要删除的
            if (!arr.contains(index)) {
                array.add(uploadPicBean)
            }
        }
        picList.replace(array)
        notifyPicsChanged()
    }

    //添加本地图片
    fun appendLocalPhotos(photo: ArrayList<PhotoImage>) {
        val mutableList: MutableList<UploadPicBean> = picList.value ?: mutableListOf()
        photo.map {
            val create = PictureEntity(it.id?.toString(), "file://" + it.path, it.height, it.width)
            UploadPicBean(0, create, it)
        }.toMutableList().also {
            mutableList.addAll(it)
        }
        picList.replace(mutableList)
    }

    private fun resetPicList(list: List<PhotoImage>) {
        // These photos' entries wait again under the photo id, which their results are matched by.
        picList.value?.filter { it.source in list }?.forEach { it.stat = 0; it.picture.pictureKey = it.source?.id?.toString() }
    }


}
