/*
 * Gathers a goods submission and sends it. The setters write title, tag, content and island into
 * one shared GoodPublishBody. uploadImage either reuses a cached upload result keyed by the
 * photo's source or uploads the file, then stores the returned pictureKey in that body. submitGood
 * checks the fields in a fixed order, refuses while an upload is pending, and posts the body.
 * uploadSeq ties each asynchronous upload result to the request that started it, so a stale result
 * never overwrites a newer choice.
 */
package com.quanetia.xindao.goods.editor

import android.util.ArrayMap
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.island.GoodPublishBody
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.mood.RecommendGoodBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.requestNet
import com.quanetia.xindao.feature.http.tpIslandServiceView
import timber.log.Timber
import java.io.File

class GoodEditorVM : BaseViewModel() {

    // 要分享到的岛
    val targetIsland = Store<PostIslandBean?>()

    // 推荐的标签
    val tagList = Store<List<String>>()
    // 选中的标签
    val selectedTag = Store<String>()

    /**
     * The one request body that every setter writes and that submitGood sends unchanged.
     */
    private val goodBody = GoodPublishBody()
    /**
     * True while the latest upload is running; submitGood refuses to send while it is set.
     */
    private var isUploading = false
    /**
     * Increments once per upload request; only a callback whose captured seq still equals this
     * value may set pictureKey or clear isUploading.
     */
    private var uploadSeq = 0
    val publishSuc = BaseLiveEvent<Boolean>()

    /**
     * 投稿解忧物
     */
    fun submitGood() {
        if (goodBody.title.isNullOrEmpty()) {
            ToastUtils.showToast("解忧物需要一个标题哦")
            return
        }

        // Title is non-empty at this point; "abcd" (4 chars) stops here, while a 5-character title
        // passes.
        if ((goodBody.title?.length ?: 0) < 5) {
            ToastUtils.showToast("标题字数太少啦，再补充一下吧")
            return
        }

        if (goodBody.tagName.isNullOrEmpty()) {
            ToastUtils.showToast("请为解忧物选择一个标签")
            return
        }

        if (goodBody.content.isNullOrEmpty()) {
            ToastUtils.showToast("请详细介绍一下解忧物吧")
            return
        }

        // Content must have at least 60 characters; 59 is rejected.
        if ((goodBody.content?.length ?: 0) < 60) {
            ToastUtils.showToast("解忧物介绍不够详细，再补充一下吧")
            return
        }

        if (goodBody.pictureKey.isNullOrEmpty()) {
            ToastUtils.showToast("请为解忧物上传一张图片吧")
            return
        }

        // pictureKey can still hold an earlier image's key while a replacement is uploading, so
        // this guard keeps the old key from being sent.
        if (isUploading) {
            ToastUtils.showToast("图片上传中, 请稍后重试")
            return
        }

        launchRequest({
            tpIslandServiceView.contributeGoods(goodBody)
        }, {
            ToastUtils.showToast("感谢你的推荐，正在审核中")
            publishSuc.postValue(true)
        }, showDialog = true, onFinish = { errorCode, _, data ->
            when (errorCode) {
                // 包含敏感词
                12032 -> {
                    // 12032 is in errorMsgWhitelist, so the default error text is suppressed and
                    // the blocked title and brief content are shown when the server returns them.
                    if (data is RecommendGoodBean) {
                        blockWords.postValue(data.title to data.briefContent)
                    } else {
                        ToastUtils.showToast("帖子中有部分敏感内容")
                    }
                }
            }

        }, errorMsgWhitelist = arrayListOf(12032))
    }

    // 图片已上传过的key
    private val uploadImages = ArrayMap<String, PictureEntity>()
    // 上传
    val uploadImage = Store<PictureEntity>()
    // 包含敏感词
    val blockWords = BaseLiveEvent<Pair<String?, String?>>()

    val picIllegal = BaseLiveEvent<Boolean>()

    /**
     * 上传图片
     */
    fun uploadImage(photo: PhotoImage, isBig: Boolean) {
        if (photo.path.isNullOrEmpty()) {
            return
        }

        // If upload A gets seq 1 and B then gets seq 2, A's callback sees 1 != 2 and only caches
        // its result.
        val seq = ++uploadSeq
        // A cache hit sets the key right away with no network call and ends any pending-upload
        // state.
        if (uploadImages.containsKey(photo.source)) {
            isUploading = false
            val info = uploadImages[photo.source]
            // 上传过直接设置图片id
            goodBody.pictureKey = info?.pictureKey
            uploadImage.update(info)
        } else {
            isUploading = true
            // 未上传过先上传，再设置
            val file = File(photo.path)
            val fileMap = mapOf("picture" to file)
            requestNet({
                commonService.uploadPicture(5, photo.type ?: "jpg"
                    , photo.width, photo.height, fileMap)
            }, { info ->
                Timber.d("上传图片成功:$info")
                info?.let {
                    if (seq == uploadSeq) {
                        goodBody.pictureKey = info.pictureKey
                    }
                    // Stale results are cached too, so choosing that photo again skips the upload;
                    // a null source throws here.
                    uploadImages[photo.source!!] = it
                    // The uploadImage store is only updated for isBig uploads.
                    if (isBig && seq == uploadSeq) {
                        uploadImage.update(info)
                    }
                }
                if (seq == uploadSeq) {
                    isUploading = false
                }
            }, { errorCode, msg ->
                // 图片违规
                if (errorCode == 11007) {
                    picIllegal.postValue(true)
                } else {
                    ToastUtils.showToast("图片上传失败")
                }
                if (seq == uploadSeq) {
                    isUploading = false
                }
            })
        }
    }

    /**
     * 设置标签
     */
    fun setTag(tag: String) {
        goodBody.tagName = tag
        selectedTag.value = tag
    }

    /**
     * 设置目标岛
     */
    fun setIsland(island: PostIslandBean?) {
        goodBody.fromIslandId = island?.id
        targetIsland.value = island
    }

    /**
     * 设置内容
     */
    fun setContent(content: String) {
        goodBody.content = content
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String) {
        goodBody.title = title
    }

    /**
     * 清空图片key
     */
    fun clearPictureKey() {
        // Bumping the sequence makes any in-flight upload unable to restore pictureKey or change
        // isUploading.
        uploadSeq++
        isUploading = false
        goodBody.pictureKey = null
    }

    /**
     * 获取标签
     */
    fun getTags() {
        launchRequest({
            tpIslandServiceView.getGoodsTags()
        }, {
            // A null tag response becomes an empty list.
            tagList.value = it ?: emptyList()
        })
    }
}
