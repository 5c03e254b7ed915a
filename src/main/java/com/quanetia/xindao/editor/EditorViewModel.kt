/*
 * Holds the draft of a mood post while it is loaded, edited and published. The draft lives in
 * moodBeanStore, and moodBean and the tag helpers read it again on every access. getMoodInfo or
 * fetchMood replaces the draft from moodService, fetchTag and setSelectedMood change its mood tag,
 * and loadTags marks list entries as selected from the draft's ids. uploadImage sets the draft's
 * picture and raises isUploading, which publish checks before it validates, takes publishLock and
 * sends either a publish or an edit request. A successful publish emits success, posts the
 * challenge and mood events, and reports the daily mission; subclasses may override validateText,
 * buildPublishBody and postPublishEvent.
 */
package com.quanetia.xindao.editor

import androidx.collection.ArrayMap
import app.appViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.async.SafeRunnable
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.LoadingConfig
import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.CheckWordBean
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.challenge.ChallengeSignResult
import com.quanetia.xindao.entity.mood.ContainerBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.router.IMissionRouter
import com.quanetia.xindao.route.util.getTimeProvider
import com.quanetia.xindao.route.util.launchGlobalRequest
import com.quanetia.xindao.route.util.logEvent
import events.MoodEvents
import events.MoodUpdateEvent
import texts.ForbiddenWords
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * 发布心情类 ViewModel 基类
 * 负责心情数据的加载、编辑、图片管理、标签设置以及发布提交等逻辑。
 * 子类可覆写文案校验（[validateText]）、发布参数构建（[buildPublishBody]）
 * 以及发布成功后的后续行为（[postPublishEvent]）。
 */
abstract class EditorViewModel : BaseViewModel() {

    /**
     * 心情语标签
     */
    val listMoodTag = Store<List<MoodTagBean>>()

    /**
     * 内容风格标签
     */
    val listContentTag = Store<List<MoodTagBean>>()

    /** 已选的风格标签，按选择顺序排序 */
    fun sortedContentTags(): List<MoodTagBean>? =
        listContentTag.value?.filter {
            // Keeps the tags whose id is in contentTagIdList, then orders them by their index in
            // that list: ids [c, a] over tags [a, b, c] give [c, a]. It is null when the list is
            // not loaded and empty when contentTagIdList is null.
            moodBean.contentTagIdList?.contains(it.id) ?: false
        }?.sortedWith { a, b ->
            compareValues(
                moodBean.contentTagIdList?.indexOf(a.id),
                moodBean.contentTagIdList?.indexOf(b.id)
            )
        }

    /** 发布心情返回（是否成功, 是否关联挑战, 挑战完成的返回信息） */
    val success = BaseLiveEvent<Triple<Boolean, Int?, Any?>>()

    /** 是否违规图片 */
    val picIllegal = BaseLiveEvent<Boolean>()

    /** 图片上传结果 */
    val uploadImage = Store<PictureEntity>()
    /**
     * This is the single source of the draft; moodBean, getTopicId, moodTagId and isNewMood all
     * read its current value.
     */
    val moodBeanStore = Store<MoodBean>()
    /**
     * Each read returns whatever value the store holds at that moment, so after getMoodInfo emits
     * a loaded mood, later reads see that mood.
     */
    val moodBean: MoodBean
        get() = moodBeanStore.value

    /** 心情详情加载完成事件 */
    val briefInfo = BaseLiveEvent<Boolean>()

    /** 输入键盘切换事件 */
    val softInput = BaseLiveEvent<Pair<Int, Boolean>>()

    /** 是否有图片 */
    val selectedPic = Store<Boolean>()

    /** 上传图片缓存记录 */
    private val uploadImages = ArrayMap<String, PictureEntity>()

    /**
     * The topic id decides the last flag in buildPublishBody (2 when present, 1 when null). In
     * postPublishEvent it becomes the string "null" when absent.
     */
    protected fun getTopicId(): Int? = moodBean.topicId

    /** 上传状态 */
    val isUploading = Store(false)

    /** 是否已提示过好友屏蔽词 */
    private var hasCheck = false

    /** 打开图片事件 */
    val openPhoto = BaseLiveEvent<Boolean>()

    /**
     * One config is shared by the duplicate-check and duplicate-publish loading states and by
     * publish's own request loading.
     */
    private val loadConf by lazy {
        LoadingConfig(ForbiddenWords.SUBMIT_MOOD.message())
    }

    /** 最后一次文案校验的计算 hash */
    private val checkLock = AtomicInteger()

    /** 发布锁 */
    private val publishLock = AtomicBoolean()

    /**
     * Returns a new ArrayList, which is empty when the draft has no ids, so changes to the result
     * do not reach the draft.
     */
    fun contentTagIds(): ArrayList<String> =
        ArrayList(moodBean.contentTagIdList ?: emptyList())

    /** 选中的心情语标签 ID */
    fun moodTagId(): String? = moodBean.moodTagId

    /**
     * Recomputed on every read; it is null until listMoodTag is loaded or when no tag has the
     * draft's moodTagId.
     */
    val selectedMoodTag: MoodTagBean?
        get() = listMoodTag.value?.find { it.id == moodTagId() }

    /** 是否已发布 */
    var published = false
        /**
         * Set to true only in publish's success callback, before success is emitted.
         */
        private set

    /** 发布成功后心情的 ID */
    var moodId: String? = null
        private set

    /** 是否需要检测好友上传屏蔽词 */
    val isCheckFriend: Boolean
        get() = moodBean.type == 1 && !hasCheck

    /**
     * 是否为新建心情（当前心情没有 ID）
     */
    fun isNewMood(): Boolean = moodBeanStore.value?.id.isNullOrEmpty()

    /**
     * 校验文本是否合法，由子类覆写以实现差异化的文案校验规则
     */
    open fun validateText(text: String): Boolean = true

    /**
     * 更新心情文案
     */
    open fun updateContent(text: String) {
        // Does nothing when the store is empty; getRecordInfo later counts any non-empty content
        // as an edit.
        moodBeanStore.value?.content = text
    }

    /**
     * 清除图片
     */
    fun clearPicture() {
        // The upload cache is left intact, so choosing the same source again reuses its earlier
        // result without a new upload.
        moodBean.picture = null
        selectedPic.emit(false)
    }

    /**
     * 检查朋友可见屏蔽词
     */
    fun checkFriendFilter(text: String, onWarn: (Boolean) -> Unit) {
        // Empty text is never sent to the server and always reports no warning.
        if (text.isEmpty()) {
            onWarn(false)
            return
        }

        // Distinct texts with equal hashCode also count as a repeat. A repeated call only shows
        // the loading state, and its onWarn is never invoked.
        val hash = text.hashCode()
        // 重复检测拦截
        if (checkLock.get() == hash) {
            loadingState.emit(LoadingState(LoadingStatus.SHOW, loadConf))
            return
        }
        // The hash is stored before the request starts, so repeating the same text while the check
        // is in flight is intercepted. a finished check resets it to 0 so the same text can be checked
        // again.
        checkLock.set(hash)
        // Both outcomes reset the lock, and only code 12010 sets hasCheck, which makes
        // isCheckFriend false from then on. 12010 is both tested in error and passed in
        // errorMsgWhitelist.
        launchRequest(
            request = { commonService.checkFriendWord(CheckWordBean(text)) },
            success = {
                checkLock.set(0)
                onWarn(false)
            },
            error = { code, _ ->
                // 命中好友可见屏蔽词
                val isWord = code == 12010
                if (isWord) hasCheck = true
                onWarn(isWord)
                checkLock.set(0)
            },
            errorMsgWhitelist = listOf(12010)
        )
    }

    /**
     * 组装发布/编辑请求体，默认实现使用 [MoodPublishBody]，子类如需自定义可覆写
     */
    open fun buildPublishBody(text: String): MoodPublishBody = MoodPublishBody(
        moodBean.type,
        text,
        moodBean.userContainer?.id,
        moodBean.contentTagIdList,
        moodBean.contentSubTagIdList,
        moodBean.moodTagId,
        moodBean.id,
        getTopicId(),
        if (getTopicId() != null) 2 else 1,
        moodBean.picture?.pictureKey,
        challengeDetailId = moodBean.challenge?.detail?.id,
    )

    /**
     * 发布成功后的后续行为，默认仅广播心情事件，子类可追加额外行为
     */
    protected open fun postPublishEvent(mood: MoodBean) {
        // Called after success has been emitted, with the mood returned by withDefaults.
        val topicId = getTopicId()
        MoodEvents.moodUpdated().send(
            MoodUpdateEvent(moodBean.id, 1, moodBean.isPrivate, topicId.toString(), mood)
        )
    }

    /**
     * 发布心情
     */
    fun publish(text: String) {
        // This returns before the lock is taken, so publishing can be retried once isUploading
        // drops back to false.
        if (isUploading.value == true) {
            ToastUtils.showText("图片上传中, 请稍后重试")
            return
        }

        // Validation runs before the lock, so rejected text leaves publishLock free.
        if (!validateText(text)) return

        // getAndSet checks and takes the lock in one atomic step, so two quick taps send only one
        // request. Only a failed request releases it, so after a success every later call just shows the
        // loading state.
        if (publishLock.getAndSet(true)) {
            // 已经提交过一次了, 不要重复提交
            loadingState.emit(LoadingState(LoadingStatus.SHOW, loadConf))
            return
        }

        // The body is built once, before the request starts; the publish-or-edit choice is made
        // when the request runs, from whether the draft has an id.
        val publishBean = buildPublishBody(text)

        // On success the result type is 1 when the body carried a challengeDetailId and 0
        // otherwise. Only type 1 posts the challenge event, and it does so only when the draft has
        // challenge info. The request shows loadConf with an 800 ms delay.
        launchRequest(
            request = {
                if (isNewMood()) {
                    moodService.publishMood(publishBean) // 发布心情
                } else {
                    moodService.editMood(publishBean)
                }
            },
            success = {
                val completeVo = ChallengeSignResult(
                    it?.challenge?.successText,
                    it?.challenge?.successImg,
                    it?.challenge?.completeText
                )
                val type = if (publishBean.challengeDetailId.isNullOrEmpty()) 0 else 1

                Timber.i("发布心情成功")
                published = true
                moodId = it?.id
                success.emit(Triple(true, type, completeVo))
                // the day is signed: the user's challenge changes
                if (type == 1) moodBean.challenge?.info?.let { appViewModel.challengeEvent.post(Triple(2, it.id, it.userChallengeInfo?.id)) }
                postPublishEvent(withDefaults(it))

                logEvent("CZ0037")
                val routerPath = "/daily_task/router"
                val missionRouter = if (routerPath.isEmpty()) {
                    null
                } else {
                    // The route is resolved by its path and the result is used as an
                    // IMissionRouter; finishMission(3) follows every successful publish or edit.
                    ARouter.getInstance().build(routerPath).navigation() as IMissionRouter
                }
                missionRouter!!.finishMission(3)

                if (isNewMood() && !publishBean.lessonId.isNullOrEmpty()) {
                    ToastUtils.showText("学习日记发布成功")
                }
            },
            error = { code, _ ->
                when (code) {
                    // Every error code releases the lock; 11007 also fires picIllegal.
                    11007 -> picIllegal.send(true) // 图片违规
                }
                publishLock.set(false)
            },
            loading = loadConf,
            delay = 800L,
        )
    }

    /**
     * 设置发布人信息
     */
    fun setUserContainer(bean: ContainerBean?) {
        // A null container is ignored and the draft stays as it is.
        bean ?: return
        moodBeanStore.modify {
            userContainer = bean
        }
    }

    /**
     * 上传图片文件, 成功后记录服务器返回的图片
     */
    fun uploadImage(photo: PhotoImage, isBig: Boolean) {
        // A photo without a path is dropped before isUploading is touched.
        if (photo.path.isNullOrEmpty()) return

        // Uploads are cached by photo.source. A cache hit sets the picture and always emits
        // uploadImage, even when isBig is false.
        if (uploadImages.containsKey(photo.source)) {
            uploadImages[photo.source]?.let {
                moodBean.picture = it
                uploadImage.emit(it)
                return
            }
        }

        // Raised before the request; both callbacks clear it, so publish is blocked for the whole
        // upload.
        isUploading.emit(true)
        val file = File(photo.path!!)
        launchGlobalRequest(
            {
                // A missing photo type is sent as "jpg".
                val type = photo.type ?: "jpg"
                commonService.uploadPicture(
                    1, type, photo.width, photo.height, mapOf("picture" to file)
                )
            },
            {
                Timber.i("上传图片成功:$it")
                // A null response sets no picture and adds no cache entry; only isUploading is
                // cleared.
                if (it != null) {
                    moodBean.picture = it
                    uploadImages[photo.source!!] = it
                    // Non-big uploads still become the draft's picture but emit nothing.
                    if (isBig) {
                        uploadImage.emit(it)
                    }
                }
                isUploading.emit(false)
            },
            { code, _ ->
                when (code) {
                    11007 -> picIllegal.send(true) // 图片违规
                    else -> ToastUtils.showText("图片上传失败")
                }
                isUploading.emit(false)
            }
        )
    }

    /**
     * 获取心情信息
     */
    fun getMoodInfo(editMoodId: String?, fail: SafeRunnable) {
        // A null id returns without calling fail.
        editMoodId ?: return

        launchRequest(
            request = { moodService.getMoodBrief(editMoodId) },
            success = { bean ->
                if (bean != null) {
                    // The loaded mood replaces the whole draft; briefInfo then tells observers it
                    // is ready.
                    moodBeanStore.emit(bean)
                    briefInfo.send(true)
                } else {
                    fail.run()
                }
            },
            error = { _, _ -> fail.run() }
        )
    }

    /** 补充发布/编辑心情请求的默认值 */
    private fun withDefaults(data: MoodBean?): MoodBean = (data ?: moodBean).also {
        // 有可能发布操作会回调 null
        if (it.publishDate == null) {
            // When data is null the draft itself receives these defaults. Only missing fields are
            // filled: an existing publishDate or course is kept.
            it.publishDate = getTimeProvider().getServerTime()
        }
        if (it.course == null) {
            it.course = moodBean.course
        }
    }

    /** 打开容器选择页事件（1 打开选择页） */
    val toContainer = BaseLiveEvent<Int>()

    /** 已选的风格标签，按选择顺序 */
    private val selectedContents = mutableListOf<MoodTagBean>()

    /** 进入编辑时的心情语标签 ID */
    private var originMoodId: String? = null

    fun getMoodList(): Store<List<MoodTagBean>> = listMoodTag

    fun getContentList(): Store<List<MoodTagBean>> = listContentTag

    fun getSelectedMood(): MoodTagBean? = selectedMoodTag

    fun getOriginMoodId(): String? = originMoodId

    /**
     * This returns the backing list itself, so a caller's changes alter the selection that
     * getRecordInfo checks.
     */
    fun getSelectedContents(): MutableList<MoodTagBean> = selectedContents

    fun setSelectedMood(tag: MoodTagBean) {
        moodBeanStore.update { moodTagId = tag.id }
    }

    /** 当前心情语在列表中的位置，未选时为 0 */
    fun getMoodPosition(): Int = listMoodTag.value?.indexOfFirst { it.id == moodTagId() }?.coerceAtLeast(0) ?: 0

    /** 第一个已选风格标签的位置，未选时为 -1 */
    fun getContentPosition(): Int = listContentTag.value?.indexOfFirst { it.isSelect } ?: -1

    /** 编辑记录：心情语、风格标签或文案有改动即视为已编辑 */
    fun getRecordInfo(): EditorRecord = EditorRecord(
        moodTagId() != originMoodId || selectedContents.isNotEmpty() || !moodBean.content.isNullOrEmpty()
    )

    /**
     * The flag is fixed when the record is built; later edits are not reflected.
     */
    class EditorRecord(private val edited: Boolean) {
        fun isEdited(): Boolean = edited
    }

    /**
     * 加载心情语（isMood）或风格标签；已选的标签带上选中状态
     */
    fun loadTags(isMood: Boolean) {
        // Type 1 requests mood tags and 2 requests content tags; a null list is treated as empty.
        // The content branch rebuilds selectedContents in list order, not in the selection order
        // that sortedContentTags uses.
        launchRequest(
            request = { moodService.listMoodTags(if (isMood) 1 else 2) },
            success = { list ->
                val tags = list ?: emptyList()
                if (isMood) {
                    tags.forEach { it.isSelect = it.id == moodTagId() }
                    listMoodTag.update(tags)
                } else {
                    val ids = moodBean.contentTagIdList
                    tags.forEach { tag -> tag.isSelect = ids?.contains(tag.id) == true }
                    selectedContents.clear()
                    selectedContents.addAll(tags.filter { it.isSelect })
                    listContentTag.update(tags)
                }
            }
        )
    }

    /** 以给定的心情语标签开始编辑 */
    fun fetchTag(tagId: String) {
        // originMoodId is the baseline for getRecordInfo: fetchTag("a") followed by
        // setSelectedMood on tag "b" counts as edited.
        originMoodId = tagId
        moodBeanStore.update { moodTagId = tagId }
    }

    /** 加载要编辑的心情 */
    fun fetchMood(moodId: String) {
        // A null response or a request error shows the load-failure toast through getMoodInfo's
        // fail callback.
        getMoodInfo(moodId, SafeRunnable(this) { ToastUtils.showText("心情加载失败") })
    }

    /** 用顿号拼接标签名称 */
    protected fun joinTagNames(tags: List<MoodTagBean>?): String {
        // A null or empty list gives "". Names 开心 and 平静 give "开心、平静", because the separator is
        // added only once the builder already holds text.
        if (tags.isNullOrEmpty()) return ""
        return StringBuilder().apply {
            for (item in tags) {
                if (isNotEmpty()) {
                    append("、")
                }
                append(item.name)
            }
        }.toString()
    }

}
