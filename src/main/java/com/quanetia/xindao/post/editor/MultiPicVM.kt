/*
 * Keeps an ordered list of picture beans for an editor, uploads newly picked photos in one batch
 * request and marks each matching bean with stat 1 once its server entity is known. uploadPhotos
 * rebuilds picList from the picked photos, asks filterUnuploadedPhotos which of them still need
 * sending, then fills beans from the response. Results are cached by photo source in
 * uploadedEntities so a later pick can reuse them. removePic, removePicsAt and a finished upload
 * call notifyPicChanged, while addLocalPics and addUploadedPics do not.
 */
package com.quanetia.xindao.post.editor

import android.util.ArrayMap
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.travel.UploadPicBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.requestWithCallbacks
import timber.log.Timber
import java.io.File

abstract class MultiPicVM : BaseViewModel() {

    /**
     * Cache of server results keyed by PhotoImage.source. resetPicList does not clear it, so it
     * outlives list rebuilds.
     */
    private val uploadedEntities: ArrayMap<String, PictureEntity> = ArrayMap()
    val compressFiles: ArrayMap<String, File> = ArrayMap()
    val picList = Store<MutableList<UploadPicBean>?>()
    val picSelectEvent = BaseLiveEvent<Boolean>()
    val illegalPicEvent = BaseLiveEvent<Boolean>()

    /**
     * 返回可上传的图片
     */
    private fun filterUnuploadedPhotos(photo: List<PhotoImage>): ArrayList<PhotoImage> {
        val filterPhotos = ArrayList<PhotoImage>()
        if (uploadedEntities.isEmpty()) {
            filterPhotos.addAll(photo)
        } else {
            photo.forEach {
                val key = it.source
                // A cached photo is sent again only when its cached checkResult is 2. Otherwise
                // the cached entity is copied into the matching bean and the photo is left out of
                // the request.
                if (uploadedEntities.containsKey(key)) {
                    val entity = uploadedEntities[key]
                    val bean = picList.value?.firstOrNull { bean ->
                        bean.picture.pictureKey == it.id?.toString()
                    }
                    if (entity?.checkResult == 2) {//可用直接存储
                        filterPhotos.add(it)
                    } else if (bean != null) {
                        picList.modify {
                            bean.stat = 1
                            bean.picture.covertFrom(entity)
                        }
                    }
                } else {
                    filterPhotos.add(it)
                }
            }
        }
        return filterPhotos
    }

    fun removePic(index: Int) {
        picList.modify {
            // removeAt throws for an index outside the list, unlike removePicsAt, which skips such
            // indices.
            removeAt(index)
        }
        notifyPicChanged()
    }

    fun uploadPhotos(photo: List<PhotoImage>) {
        if (photo.isEmpty()) return
        // Every call rebuilds picList from the given photos, so beans from earlier picks are
        // dropped before filtering.
        resetPicList(photo)
        //过滤已经上传的图片
        val filterPhotos = filterUnuploadedPhotos(photo)
        if (filterPhotos.isEmpty()) {
            notifyPicChanged()
            return
        }
        // Each comma-joined string holds one entry per filtered photo, in the same order as the
        // file parts. path!! throws if a photo has no path.
        requestWithCallbacks(request = {

            commonService.uploadPictureBatch(
                filterPhotos.joinToString(",") {
                    "4"
                },
                filterPhotos.joinToString(",") {
                    it.type ?: "jpg"
                },
                filterPhotos.joinToString(",") {
                    "${it.width}"
                },
                filterPhotos.joinToString(",") {
                    "${it.height}"
                },
                filterPhotos.joinToString(",") {
                    "1"
                },
                filterPhotos.map {
                    "pictureList" to File(it.path!!)
                }
            )
        }, success = {
            Timber.i("上传图片成功:" + it)
            var hasSendIllegalEvent = false
            it?.forEachIndexed { index, pictureEntity ->
                val key = filterPhotos[index]
                picList.value?.firstOrNull { bean ->
                    bean.picture.pictureKey == key.id?.toString()
                }?.let { bean ->
                    picList.modify {
                        bean.stat = 1
                        bean.picture.covertFrom(pictureEntity)
                    }
                }
                uploadedEntities[key.source] = pictureEntity
                // The illegal event is sent at most once per response, even when several entities
                // have checkResult 0.
                if (!hasSendIllegalEvent && pictureEntity.checkResult == 0) {
                    illegalPicEvent.send(true)
                    hasSendIllegalEvent = true
                }
            }
            notifyPicChanged()
        },error = { code, _ ->
            if (code == 11007){//非法图片处理
                illegalPicEvent.send(true)
            }else{
                ToastUtils.showToast("图片上传失败")
            }
        })
    }

    fun removePicsAt(arr: List<Int>) {
        val list = ArrayList<UploadPicBean>()
        // Indices refer to positions before removal, so the order of arr and any duplicates in it
        // do not matter. For example, [a,b,c,d] with arr [1,3] gives [a,c], and a null list gives
        // an empty one.
        picList.value?.forEachIndexed { index, bean ->
            if (!arr.contains(index)) {
                list.add(bean)
            }
        }
        picList.replace(list)
        notifyPicChanged()
    }

    fun addLocalPics(photo: ArrayList<PhotoImage>) {
        val list = picList.value ?: ArrayList<UploadPicBean>()
        photo.forEach { photoImage ->
            list.add(
                UploadPicBean(
                    stat = 0,
                    picture = PictureEntity(
                        photoImage.id?.toString(),
                        "file://${photoImage.path}",
                        photoImage.height,
                        photoImage.width
                    )
                )
            )
        }
        picList.replace(list)
    }

    protected fun addUploadedPics(list: List<PictureEntity>?) {
        // Null or empty input leaves picList unchanged. Otherwise the whole list is replaced by
        // beans with stat 1.
        if (!list.isNullOrEmpty()) {
            picList.replace(list.map { UploadPicBean(1, it) }.toMutableList())
        }
    }

    private fun resetPicList(photo: List<PhotoImage>) {
        picList.clear()
        addLocalPics(ArrayList(photo))
    }

    /**
     * 图片变化后的通知，给到子类
     */
    protected abstract fun notifyPicChanged()

}
