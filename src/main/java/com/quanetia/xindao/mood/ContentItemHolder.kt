/*
 * Binds one MultiContentBean to a row of a content list and handles taps on that row and its child
 * views. The list's ContentListType controls most choices, such as which views show, which icons
 * and sizes apply, where taps lead and which events are logged. That type, the item to highlight,
 * the like handling and the delete and edit emitters all come from a ContentListViewModel supplied
 * by the owner. bindItem stores the item in currentItem. The like observer, the row click
 * listener, the picture listener and onClick all read currentItem and do nothing while it is null.
 * Like updates from SettingsManager.likeStatus change that same object in place and then redraw
 * only the like button.
 */
package com.quanetia.xindao.mood

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import app.cachekeys.TypeCodeMapper
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.ui.canClick
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.StatisticsInfoBean
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.analyse.AnalyseElement
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.playVipRingAnim
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.feature.image.loadIcon
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.loadImageFull
import com.quanetia.xindao.feature.image.resizeImageUrl
import com.quanetia.xindao.feature.views.widgets.ShadowView
import com.quanetia.xindao.feature.views.widgets.cancelLight
import com.quanetia.xindao.feature.views.widgets.isLight
import com.quanetia.xindao.feature.views.widgets.lightTo
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.route.navigateForResult
import com.quanetia.xindao.route.path.ArticleRouter
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.path.ContainerPath
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.path.IslandRouter
import com.quanetia.xindao.route.path.MoodRouter
import com.quanetia.xindao.route.path.PostRoutes
import com.quanetia.xindao.route.path.TopicRouter
import com.quanetia.xindao.route.path.TravelRoute
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.route.util.logEventWithParams
import com.quanetia.xindao.route.util.userInfo
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import app.member.playLikeAnimation
import app.member.playLikeSolidAnimation
import app.state.SettingsManager

/**
 * Row holder that also acts as the click listener for every id in clickChildRes. The optional
 * admin value is used only by islandAnim, which feeds the report menu.
 */
open class ContentItemHolder(
    private val owner: KodeinViewElement,
    view: View,
    private val admin: Int? = null
) : BaseViewHolder(view), View.OnClickListener {

    /**
     * Holds the item from the most recent bindItem and is null before the first bind. The like
     * observer writes new counters into this object, so later reads and redraws show the updated
     * values.
     */
    private var currentItem: MultiContentBean? = null

    /**
     * Fetched from the owner on first access and then cached for this holder. listType, itemData,
     * eventType and the emitters are all read from it.
     */
    private val listViewModel: ContentListViewModel by lazy {
        owner.getViewModel(ContentListViewModel::class.java)
    }

    /**
     * Gives other code in the module the same view model instance this holder uses.
     */
    internal val viewModel get() = listViewModel

    // Tag icons removed from the tag row, reused on the next bind
    private val recycledImageViews = ArrayList<ImageView>()

    /**
     * Each id is wired to onClick in init. Ids that a layout lacks return null from findViewById
     * and are skipped, so a layout may omit any of them.
     */
    private val clickChildRes: Array<Int> = arrayOf(
        R.id.tv_like, R.id.ff_like, R.id.iv_avatar,
        R.id.iv_upper, R.id.iv_mood, R.id.tv_name,
        R.id.tv_time, R.id.iv_delete, R.id.iv_edit,
        R.id.iv_container, R.id.pic_content, R.id.cls_tag_topic,
        R.id.cls_tag_course, R.id.cls_tag_challenge, R.id.cls_tag_island,
        R.id.iv_island, R.id.topic_name, R.id.ll_article_tag,
        R.id.iv_admin_menu, R.id.cls_user_medal
    )

    /**
     * Runs once per holder, before any bind, so the observer and listeners it sets up outlive
     * every rebind of this holder.
     */
    init {
        // The like animation view needs the owner before it can play animations.
        getViewOrNull<AssetsSVGAImageView>(R.id.iv_like)?.owner = owner
        // Every like status reaches every holder, so the handler filters on both type and
        // contentId. A matching id with a different type is ignored.
        SettingsManager.likeStatus.observe(owner) { status ->
            val item = currentItem
            // The counter and liked flag are copied into the bound item first, so the redraw and
            // any later rebind show the new state.
            if (item != null && item.type == status.type && item.contentId == status.contentId) {
                item.likeCounter = status.likeCounter
                item.liked = status.liked
                refreshLikeView()
            }
            // The animation plays only for a like (liked true) and only while the owner accepts
            // clicks. An unlike only redraws the static icon.
            if (owner.canClick() && item != null && item.type == status.type &&
                item.contentId == status.contentId && status.liked
            ) {
                when (item.type) {
                    // Types 2 and 3 use the solid animation, which matches the red icon that
                    // refreshLikeView sets for those types.
                    2, 3 -> getViewOrNull<AssetsSVGAImageView>(R.id.iv_like)?.playLikeSolidAnimation()
                    else -> getViewOrNull<AssetsSVGAImageView>(R.id.iv_like)?.playLikeAnimation()
                }
            }
        }
        // A tap on the row body opens the detail screen for item types 1, 2, 3 and 5. Other types
        // open nothing, but the logging below still runs for them.
        getViewOrNull<View>(R.id.shadow)?.setOnClickListener { view ->
            val item = currentItem ?: return@setOnClickListener
            // isNewAdd is false only when the list is one of the two topic lists, and true
            // everywhere else.
            val isNewContent = pageType != ContentListType.TOPIC_CONTENT_NEW &&
                pageType != ContentListType.TOPIC_CONTENT_HOT
            when (item.type) {
                1 -> MoodRouter.openMood(item.contentId, isNewAdd = isNewContent)
                // A type 2 item without an article opens nothing.
                2 -> item.article?.let {
                    ArticleRouter.openArticle(view.context as? Activity, it)
                }
                3 -> PostRoutes.openDetail(item.contentId, isNewAdd = isNewContent)
                5 -> TravelRoute.openDetail(view.context as? Activity, item.contentId)
            }
            // Logging happens after navigation. DISCOVER_WORLD also sends a click-stream record
            // with action "2", which marks a body tap (like uses "3" and avatar uses "6").
            when (pageType) {
                ContentListType.DISCOVER_WORLD -> {
                    when (item.type) {
                        1 -> logEvent("GMH0003")
                        2 -> logEvent(if (item.isVideo) "GMH0069" else "GMH0070")
                        3 -> logEvent("GMH0054")
                        5 -> logEvent("GMH0064")
                    }
                    reportClickTrack(item, "2")
                }
                ContentListType.TOPIC_CONTENT_NEW -> logEvent("HTY0006")
                ContentListType.TOPIC_CONTENT_HOT -> logEvent("HTY0010")
                ContentListType.DISCOVER_FOLLOW -> {
                    when (item.type) {
                        1 -> logEvent("GMH0021")
                        3 -> logEvent("GMH0058")
                    }
                }
                ContentListType.COLLECT -> logEvent("SC0003")
                ContentListType.TOPIC_ISLAND,
                ContentListType.TOPIC_ISLAND_HOT -> {
                    when (item.type) {
                        // Island lists attach the view model's eventType to each event, so both
                        // island list types log under the same codes.
                        1 -> logEventWithParams("QDLB0008") { put("type", listViewModel.eventType) }
                        3 -> logEventWithParams("QDLB0002") { put("type", listViewModel.eventType) }
                        5 -> logEventWithParams("QDLB0005") { put("type", listViewModel.eventType) }
                    }
                }
                ContentListType.USER_HOME -> {
                    when (item.type) {
                        1 -> logEvent("QD0006")
                        3 -> logEvent("YHZY0016")
                    }
                }
                else -> {}
            }
        }
        // Registers this holder once for all listed ids. The shadow view above uses its own lambda
        // instead.
        clickChildRes.forEach { id ->
            itemView.findViewById<View>(id)?.setOnClickListener(this@ContentItemHolder)
        }
    }

    /**
     * Sizes are converted from dp on first use, so a holder that never binds pictures never
     * computes them.
     */
    private val smallSize by lazy { 76.dpToPxRounded() }
    private val mediumSize by lazy { 96.dpToPxRounded() }
    private val bigSize by lazy { 110.dpToPxRounded() }
    /**
     * Caps the multi-picture square size. Medium is 96dp and big is 110dp, both within 110dp, so
     * the cap leaves them unchanged (for example, 96dp coerced at most 110dp stays 96dp).
     */
    private val multiMaxSize by lazy { 110.dpToPxRounded() }
    /**
     * Widths for a single picture. Its height is derived in bindItem by dividing the width by
     * 1.418.
     */
    private val singleSmallWidth by lazy { 150.dpToPxRounded() }
    private val singleMediumWidth by lazy { 207.dpToPxRounded() }
    private val singleBigWidth by lazy { 240.dpToPxRounded() }

    /**
     * One listener shared by all three thumbnails. Each thumbnail's position comes from the tag
     * that bindItem sets, and the viewer opens at that position across the full URL list.
     */
    private val picClickListener: View.OnClickListener by lazy {
        View.OnClickListener { v: View ->
            val pictureList = currentItem?.pictureList
            if (pictureList.isNullOrEmpty()) return@OnClickListener
            // If a view has no tag, the index falls back to 0 when the extras are built.
            val index = v.getTag(R.id.mdr_child_index) as? Int
            val urls = pictureList.map { it.pictureUrl }.toTypedArray()
            // Only types 1, 3 and 5 map to a viewer photo type. Any other type gives null and so
            // no PhotoConfig.
            val photoType = when (currentItem?.type) {
                1 -> 3
                3 -> 6
                5 -> 10
                else -> null
            }
            // Other users' pictures carry the content reference for the viewer
            val config = if (photoType != null && currentItem?.userUuid != userInfo?.uuid) {
                PhotoConfig(currentItem?.contentId, photoType)
            } else null
            (itemView.context as? Activity)?.navigateForResult("/picture_view/show_photo") {
                withInt("extras_arg", index ?: 0)
                withCharSequenceArray("extras_data", urls)
                withParcelable("extras_style", config)
            }
        }
    }

    /**
     * Proxies the view model's itemData, which is the item the list wants highlighted. It is reset
     * to null when the highlight finishes or is cancelled, so each highlight plays at most once.
     */
    private var viewModelItem: MultiContentBean?
        get() = listViewModel.itemData
        set(value) {
            listViewModel.itemData = value
        }

    /**
     * Read on every access, so a change to the view model's listType takes effect on the next bind
     * or click.
     */
    private val pageType: ContentListType
        get() = listViewModel.listType

    // Admin level passed to the report menu: island admins always count as 1
    private val islandAnim: Int
        get() = if (userInfo?.islandAdmin == 1) 1 else admin ?: 0

    /**
     * Creates a tag icon only when the recycled pool is empty.
     */
    private fun createCroppedImageView(parent: View): ImageView = ImageView(parent.context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * 点赞按钮UI
     */
    @SuppressLint("ResourceType")
    private fun refreshLikeView() {
        // Does nothing before the first bind, because the observer may fire before any item is
        // set.
        val item = currentItem ?: return
        getViewOrNull<TextView>(R.id.tv_like)?.text = item.likeCounter.toString()
        // A count of zero or less hides the number with INVISIBLE, which keeps its space so the
        // icon stays in place.
        getViewOrNull<TextView>(R.id.tv_like)?.visibility =
            if (item.likeCounter <= 0) View.INVISIBLE else View.VISIBLE
        // Unlike the getViewOrNull calls, getView here expects tv_like and iv_like to be in every
        // layout this holder binds.
        getView<TextView>(R.id.tv_like).isSelected = item.liked
        val target = getView<AssetsSVGAImageView>(R.id.iv_like)
        // While a like animation is playing on a liked item, the icon is left alone so the
        // animation is not cut off. An unliked state always resets the icon.
        if (!target.isPlaying || !item.liked) {
            if (item.type == 2 || item.type == 3) {
                // Liked shows the red icon. Otherwise the rc variant is used when the list type
                // sets useRcIcon, and the plain icon when it does not.
                target.setImageResource(if (item.liked) R.drawable.ic_like_red_new else if (pageType.useRcIcon) R.drawable.ic_like_normal_rc else R.drawable.ic_like_normal_new)
            } else {
                target.setImageResource(if (item.liked) R.drawable.ic_like_click else if (pageType.useRcIcon) R.drawable.ic_like_rc_normal else R.drawable.ic_like_normal)
            }
        }
    }

    //点击流上报
    private fun reportClickTrack(item: MultiContentBean, action: String) {
        (owner as? AnalyseElement)?.let { analyse ->
            val pageName = analyse.pageName ?: ""
            // Uses the holder's current adapter position, which RecyclerView reports as
            // NO_POSITION (-1) if the holder is no longer bound.
            val position = bindingAdapterPosition.toString()
            // Converts the numeric content type to the name expected by the statistics record.
            val typeName = TypeCodeMapper.typeName(item.type)
            val contentId = item.contentId ?: ""
            // The first argument is always 5 here. Callers differ only in the action code they
            // pass.
            analyse.sendStatistics(
                StatisticsInfoBean(5, pageName, typeName, contentId, position, action)
            )
        }
    }

    /** 数据绑定 */
    fun bindItem(item: MultiContentBean) {
        // Stored first so that refreshLikeView and every listener already see the new item during
        // the rest of the bind.
        currentItem = item
        // 时间
        val formattedTime: String
        val leftTime: String?
        if (pageType.isTimeOnly) {
            // Time-only lists show the day period followed by HH:mm and set tv_name to null, which
            // clears any name left by a previous bind.
            val (tod, hhmm) = DateTimeUtils.getDayPeriodAndTime(item.publishDate, "HH:mm")
            formattedTime = "$tod $hhmm"
            leftTime = null
        } else {
            // Type 2 items show a fixed label in place of the author's nickname. All other types
            // show userNickname.
            leftTime = if (item.type == 2) "每日心阅" else item.userNickname
            formattedTime = DateTimeUtils.formatDateDisplay(item.publishDate)
        }
        // Highlight the item the list asked to light up, clear it otherwise
        val shadowView = getViewOrNull<View>(R.id.shadow) as? ShadowView
        if (shadowView != null) {
            // When this item equals the one the list asked to highlight, the shadow lights for
            // 2000 and then clears itemData. If a recycled row is still lit but now shows a
            // different item, the light is cancelled and itemData is cleared, so that highlight is
            // dropped.
            if (viewModelItem == item) {
                if (!shadowView.isLight()) {
                    shadowView.lightTo(
                        Color.parseColor("#fffcf5"),
                        Color.parseColor("#80fcda96"),
                        Color.parseColor("#ffd78d"),
                        2000
                    ) { viewModelItem = null }
                }
            } else if (shadowView.isLight()) {
                shadowView.cancelLight()
                viewModelItem = null
            }
        }
        // 话题标题
        val titleView = getViewOrNull<TextView>(R.id.tv_post_title)
        // A non-empty category name becomes a prefix ending in a full-width bar. For example,
        // category "A" with title "B" gives "A｜B".
        val topicTitlePrefix = if (currentItem?.categoryName.isNullOrEmpty()) "" else
            "${currentItem?.categoryName}｜"
        titleView?.text = topicTitlePrefix + currentItem?.title
        // The title view is hidden when the item's title is null or empty, regardless of the
        // prefix.
        titleView?.visibility = if (currentItem?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (pageType.showTime) {
            getViewOrNull<TextView>(R.id.tv_time)?.makeVisible()
            getViewOrNull<TextView>(R.id.tv_time)?.text = formattedTime
            // Items whose contentType is above 1 hide the time even in lists that show it. A null
            // contentType counts as 1.
            if ((currentItem?.contentType ?: 1) > 1) {
                getViewOrNull<TextView>(R.id.tv_time)?.makeGone()
            }
        } else {
            // INVISIBLE keeps the time's space, so the row layout does not shift.
            getViewOrNull<TextView>(R.id.tv_time)?.makeInvisible()
        }
        getViewOrNull<TextView>(R.id.tv_content)?.text = item.content
        getViewOrNull<TextView>(R.id.tv_name)?.text = leftTime
        // The reply count is followed by the list type's suffix, or by nothing when the suffix is
        // null.
        getViewOrNull<TextView>(R.id.tv_comment)?.text =
            "${item.replyCounter}" + (pageType.replySuffix ?: "")
        getViewOrNull<TextView>(R.id.tv_comment)?.visibility =
            if (item.replyCounter <= 0) View.INVISIBLE else View.VISIBLE

        val contentTagLayout = getViewOrNull<LinearLayout>(R.id.ll_content_tag)
        val moodTagView = getViewOrNull<View>(R.id.mood_tag)
        val islandTagView = getViewOrNull<View>(R.id.cls_tag_island)
        val moodTagGroup = getViewOrNull<View>(R.id.cls_tag_mood)
        // Picks exactly one tag area. The first matching condition wins, in this order: challenge,
        // topic, course, island, mood tag, and otherwise the icon row. For example, an item with
        // both a topicId and a course, in a showExtras list, shows the topic. Only the course and
        // mood branches ignore showExtras.
        if (pageType.showExtras && item.challenge != null) {
            // 挑战打卡或相册打卡
            moodTagView?.makeVisible()
            islandTagView?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_topic)?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_course)?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_mood)?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_challenge)?.makeVisible()
            // The same challenge tag serves both album and challenge check-ins, and only the icon
            // differs.
            val isAlbum = item.challenge?.info?.isAlbum == true
            getViewOrNull<ImageView>(R.id.challenge_icon)?.setImageResource(
                if (isAlbum) R.drawable.ic_album_show_item_icon
                else R.drawable.ic_challenge_show_item_icon
            )
            val challengeProgress = getViewOrNull<TextView>(R.id.challenge_progress)
            // The progress line appears only in list types that enable showChallengeDetail.
            if (pageType.showChallengeDetail) {
                challengeProgress?.makeVisible()
                challengeProgress?.text = item.challenge?.detail?.title
            } else {
                challengeProgress?.makeGone()
            }
            getViewOrNull<TextView>(R.id.challenge_title)?.text = item.challenge?.detail?.detail
            getViewOrNull<TextView>(R.id.challenge_name)?.text = item.challenge?.info?.title
            contentTagLayout?.makeInvisible()
        } else if (item.topicId != null && pageType.showExtras) {
            moodTagView?.makeVisible()
            getViewOrNull<View>(R.id.cls_tag_topic)?.makeVisible()
            islandTagView?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_challenge)?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_mood)?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_course)?.makeGone()
            getViewOrNull<TextView>(R.id.topic_name)?.text = item.topicName
            contentTagLayout?.makeInvisible()
        } else if (item.course != null) {
            // 课程
            moodTagView?.makeVisible()
            islandTagView?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_topic)?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_mood)?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_challenge)?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_course)?.makeVisible()
            // The lesson index is turned into text and placed into the list type's lessonFormat
            // pattern.
            getViewOrNull<TextView>(R.id.lesson_progress)?.text = String.format(
                pageType.lessonFormat,
                item.course?.userLesson?.index.toString()
            )
            getViewOrNull<TextView>(R.id.lesson_title)?.text = item.course?.userLesson?.title
            contentTagLayout?.makeInvisible()
        } else if (islandTagView != null && pageType.showExtras && item.island != null) {
            // The island branch runs only when the layout has the island tag view, the list shows
            // extras and the item has an island.
            moodTagView?.makeVisible()
            islandTagView.makeVisible()
            getViewOrNull<View>(R.id.cls_tag_course)?.makeGone()
            contentTagLayout?.makeInvisible()
            getViewOrNull<View>(R.id.cls_tag_topic)?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_mood)?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_challenge)?.makeGone()
        } else if (item.moodTag != null && moodTagGroup != null) {
            // The mood tag branch requires the cls_tag_mood group in the layout. Its icon and name
            // are looked up inside that group.
            moodTagView?.makeVisible()
            moodTagGroup.makeVisible()
            moodTagGroup.findViewById<ImageView>(R.id.mood_icon)?.loadImage(item.moodTag?.icon)
            moodTagGroup.findViewById<TextView>(R.id.mood_name)?.text = item.moodTag?.name
            getViewOrNull<View>(R.id.cls_tag_topic)?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_challenge)?.makeGone()
            getViewOrNull<View>(R.id.cls_tag_course)?.makeGone()
        } else {
            // Fallback branch: the mood tag area is hidden and the icon row is rebuilt from
            // contentTagList.
            moodTagView?.makeGone()
            contentTagLayout?.makeVisible()
            if (contentTagLayout != null) {
                // Existing ImageView children are moved into the pool before removeAllViews, so
                // icons are reused across binds of this holder instead of recreated.
                for (index in 0 until contentTagLayout.childCount) {
                    val child = contentTagLayout.getChildAt(index)
                    if (child is ImageView) {
                        recycledImageViews.add(child)
                    }
                }
                contentTagLayout.removeAllViews()
                item.contentTagList?.forEach { tag ->
                    val tagView = if (recycledImageViews.isEmpty()) {
                        createCroppedImageView(contentTagLayout)
                    } else {
                        recycledImageViews.removeAt(0)
                    }
                    // Each icon is a square whose sides use the row's layout height, so the row's
                    // height sets the icon size.
                    val height = contentTagLayout.layoutParams.height
                    val params = LinearLayout.LayoutParams(height, height)
                    // Only icons after the first get a 16dp left margin. The count is checked
                    // before addView, so the first icon has no gap.
                    if (contentTagLayout.childCount > 0) {
                        params.leftMargin = 16.dpToPxRounded()
                    }
                    tagView.layoutParams = params
                    contentTagLayout.addView(tagView)
                    tagView.loadImage(tag.icon)
                }
            }
        }
        val islandIconView = getViewOrNull<ImageView>(R.id.iv_island)
        // An item with itemType -94 and no island uses its topic image. All other items use
        // islandIcon. Both URLs are resized with 80.
        if (currentItem?.itemType == -94 && currentItem?.island == null) {
            islandIconView?.loadImage(currentItem?.topic?.img.resizeImageUrl(80))
        } else {
            islandIconView?.loadImageFull(currentItem?.islandIcon.resizeImageUrl(80))
        }
        getViewOrNull<TextView>(R.id.tv_island_name)?.text = currentItem?.islandName
        // Redraws the like button for the new item, since the observer only redraws on status
        // changes.
        refreshLikeView()

        val containerView = getViewOrNull<ImageView>(R.id.iv_container)
        val avatarView = getViewOrNull<ImageView>(R.id.iv_avatar)
        // Type 2 items always show the fixed article avatar and never load imageryHeadImg.
        if (item.type == 2) {
            avatarView?.setImageResource(R.drawable.ic_avatar_article)
        } else {
            avatarView?.loadAvatar(item.imageryHeadImg)
        }
        // The container icon is loaded only for itemType -100. Otherwise the view is left
        // untouched.
        if (item.itemType == -100) {
            containerView?.loadIcon(item.userContainer?.unlockIcon)
        }
        val upperBgView = getViewOrNull<ImageView>(R.id.iv_upper_bg)
        val upperView = getViewOrNull<ImageView>(R.id.iv_upper)
        // With no upper image, the background shows the head avatar and the upper view is cleared
        // with resource 0. Otherwise the background loads the user's bgImg over a white
        // placeholder and the upper image is loaded at 60dp.
        if (item.imageryUpperImg.isNullOrEmpty()) {
            upperBgView?.loadAvatar(item.imageryHeadImg)
            upperView?.setImageResource(0)
        } else {
            upperBgView?.loadImage(
                item.user?.bgImg.resizeImageUrl(70),
                placeholder = android.R.color.white
            )
            upperView?.loadImageFull(item.imageryUpperImg.resizeImageUrl(60.dpToPxRounded()))
        }
        val vipView = getViewOrNull<AssetsSVGAImageView>(R.id.pav_vip)
        if (item.isVip) {
            // The argument is true only when the layout has no avatar view and the item has an
            // upper image. For example, a layout with iv_avatar always passes false.
            val hideRing = avatarView != null || item.imageryUpperImg.isNullOrEmpty()
            vipView?.playVipRingAnim(!hideRing)
        } else {
            vipView?.setImageResource(0)
        }
        getViewOrNull<ImageView>(R.id.iv_mood)?.loadIcon(item.moodTag?.icon)
        getViewOrNull<View>(R.id.iv_edit)?.visibility = if (pageType.showEdit) View.VISIBLE else View.GONE
        getViewOrNull<View>(R.id.iv_delete)?.visibility = if (pageType.showDelete) View.VISIBLE else View.GONE

        // This is the single large picture, separate from the pictureList row handled below. The
        // view is hidden and cleared when the URL is null or empty.
        val hasPicture = !item.picture?.pictureUrl.isNullOrEmpty()
        val pictureView = getViewOrNull<MdrPictureView>(R.id.pic_content)
        pictureView?.visibility = if (hasPicture) View.VISIBLE else View.GONE
        if (hasPicture) {
            // Loaded with a 5dp corner radius. The source size comes from the picture's width and
            // height, and the target box is 207dp by 146dp.
            pictureView?.loadPicture(
                item.picture!!.pictureUrl,
                5f.dipToPx(),
                originRect = Rect(0, 0, item.picture!!.width, item.picture!!.height),
                targetRect = Rect(0, 0, 207.dpToPxRounded(), 146.dpToPxRounded())
            )
        } else {
            pictureView?.clearImage()
        }
        getViewOrNull<View>(R.id.iv_video_play)?.visibility = if (item.isVideo) View.VISIBLE else View.GONE
        getViewOrNull<View>(R.id.iv_private)?.visibility = if (item.type == 2) View.VISIBLE else View.GONE

        // Only in these two list types, type 2 items are styled as private: like and comment are
        // hidden and a private badge, dark shadow, dark icons and selected states are applied.
        if (pageType == ContentListType.USER_HOME || pageType == ContentListType.CHALLENGE_DIARY) {
            val isPrivate = item.type == 2
            getViewOrNull<View>(R.id.ff_private)?.visibility = if (isPrivate) View.VISIBLE else View.GONE
            getViewOrNull<View>(R.id.ff_like)?.visibility = if (isPrivate) View.GONE else View.VISIBLE
            getViewOrNull<View>(R.id.ll_comment)?.visibility = if (isPrivate) View.GONE else View.VISIBLE
            if (item.type == 2) {
                shadowView?.setShadowColors(Color.parseColor("#244D62"), Color.parseColor("#222A45"))
            } else {
                shadowView?.updateColors()
            }
            // The text colour switches between two raw ARGB ints depending on isPrivate.
            getViewOrNull<TextView>(R.id.tv_content)?.setTextColor(if (isPrivate) -5257255 else -16777216)
            getViewOrNull<ImageView>(R.id.iv_edit)?.setImageResource(
                if (isPrivate) R.drawable.ic_edit_dark else R.drawable.ic_edit
            )
            getViewOrNull<View>(R.id.tv_name)?.isSelected = isPrivate
            getViewOrNull<View>(R.id.tv_date)?.isSelected = isPrivate
            getViewOrNull<View>(R.id.tv_time)?.isSelected = isPrivate
            getViewOrNull<View>(R.id.bg_mood_tag)?.isSelected = isPrivate
            val editView = getViewOrNull<ImageView>(R.id.iv_edit)
            val deleteView = getViewOrNull<ImageView>(R.id.iv_delete)
            // On the user's own items, edit stays visible. Delete is hidden only when the linked
            // challenge status is 1. On anyone else's items, both edit and delete are hidden.
            if (item.userUuid == userInfo?.id) {
                val challengeJoined = item.challenge?.info?.userChallengeInfo?.status == 1
                if (challengeJoined) {
                    deleteView?.makeGone()
                }
                deleteView?.setImageResource(
                    if (isPrivate) R.drawable.ic_delete_dark else R.drawable.ic_delete
                )
            } else {
                deleteView?.makeGone()
                editView?.makeGone()
            }
        }
        // Per-list extras that apply after the shared bind above.
        when (pageType) {
            ContentListType.USER_HOME -> {
                val isPrivate = item.type == 2
                getViewOrNull<View>(R.id.fl_avatar_container)?.isSelected = isPrivate
                getViewOrNull<View>(R.id.view_circle)?.isSelected = isPrivate
            }
            ContentListType.MOOD_LIST -> {
                val date = DateTimeUtils.formatTimestamp(item.publishDate, "MM月dd日")
                getViewOrNull<TextView>(R.id.tv_date)?.text = date
            }
            ContentListType.CHALLENGE_DAILY -> {
                val date = SpannableString(DateTimeUtils.formatTimestamp(item.publishDate, "dd/MM月"))
                // Enlarges the first two characters to 30dp and makes them bold. coerceAtMost
                // keeps the span within strings shorter than two characters. For example, "05/03月"
                // gets a large, bold "05".
                date.setSpan(AbsoluteSizeSpan(30.dpToPxRounded()), 0, 2.coerceAtMost(date.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                date.setSpan(StyleSpan(Typeface.BOLD), 0, 2.coerceAtMost(date.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                getViewOrNull<TextView>(R.id.tv_date)?.text = date
            }
            else -> {}
        }

        // Picture row with up to three thumbnails. It is used only in layouts that contain
        // ll_pics.
        val picsLayout = getViewOrNull<LinearLayout>(R.id.ll_pics)
        if (picsLayout != null) {
            val pictureList = item.pictureList
            val hasPictures = !pictureList.isNullOrEmpty()
            picsLayout.visibility = if (hasPictures) View.VISIBLE else View.GONE
            if (hasPictures) {
                // Content text is limited to 3 lines when pictures are shown and to 6 lines
                // otherwise.
                getViewOrNull<TextView>(R.id.tv_content)?.maxLines = 3
                // This line asserts that pictureList is non-null. The hasPictures check above
                // guarantees it.
                pictureList!!
                // Only the first child is resized. Several pictures use a square sized by
                // imageSizeMode, where 1 is small, 2 is medium and anything else is big.
                if (pictureList.size > 1) {
                    picsLayout.getChildAt(0)?.updateLayoutParams<ViewGroup.LayoutParams> {
                        val size = when (pageType.imageSizeMode) {
                            1 -> smallSize
                            2 -> mediumSize.coerceAtMost(multiMaxSize)
                            else -> bigSize.coerceAtMost(multiMaxSize)
                        }
                        width = size
                        height = size
                    }
                } else {
                    val singleWidth = when (pageType.imageSizeMode) {
                        1 -> singleSmallWidth
                        2 -> singleMediumWidth
                        else -> singleBigWidth
                    }
                    picsLayout.getChildAt(0)?.updateLayoutParams<ViewGroup.LayoutParams> {
                        width = singleWidth
                        // Height is the width divided by 1.418. For example, a width of 621px
                        // gives 437.9, which toInt truncates to 437.
                        height = (singleWidth / 1.418f).toInt()
                    }
                }
                // Finds the last slot that can show a picture. For example, 5 pictures with 3
                // children give min(4, 2) = 2, and 1 picture gives 0.
                val lastIndex = (pictureList.size - 1).coerceAtLeast(0)
                    .coerceAtMost(picsLayout.childCount - 1)
                // Corner radius is 5dp for small mode and 8dp for the other modes.
                val radius = if (pageType.imageSizeMode == 1) 5f.dipToPx() else 8f.dipToPx()
                // Always walks three slots. A slot with no picture, or a blank URL, is hidden.
                for (index in 0 until 3) {
                    val picView = picsLayout.getChildAt(index) as? MdrPictureView
                    val picture = pictureList.getOrNull(index)
                    if (picture?.pictureUrl.isNullOrEmpty()) {
                        picView?.makeGone()
                    } else {
                        picView?.makeVisible()
                        // Stores the slot index, which picClickListener reads to choose the
                        // viewer's starting picture.
                        picView?.setTag(R.id.mdr_child_index, index)
                        picView?.setOnClickListener(picClickListener)
                        // The target box uses the slot's current layout size. Sizes are 0 when the
                        // slot has no layout params.
                        picView?.loadPicture(
                            picture!!.pictureUrl,
                            originRect = Rect(0, 0, picture.width, picture.height),
                            targetRect = Rect(
                                0, 0,
                                picView.layoutParams?.width ?: 0,
                                picView.layoutParams?.height ?: 0
                            )
                        )
                    }
                    // Round the outer corners of the first and last visible picture
                    if (index == 0) {
                        // Slot 0 sets the radius in the first and fourth arguments, and every
                        // other slot clears all four corners. The last visible slot then adds the
                        // radius at top-right and bottom-right, so a single picture ends up
                        // rounded at all four corners.
                        picView?.setCorners(radius, 0f, 0f, radius)
                    } else {
                        picView?.setCorners(0f, 0f, 0f, 0f)
                    }
                    if (index == lastIndex && picView != null) {
                        picView.updateCorners(topRight = radius, bottomRight = radius)
                    }
                }
                val amountView = getViewOrNull<TextView>(R.id.tv_picamount)
                // The total count is shown only when there are more than three pictures. For
                // example, 5 pictures show "5".
                if (pictureList.size > 3) {
                    amountView?.makeVisible()
                    amountView?.text = pictureList.size.toString()
                } else {
                    amountView?.makeGone()
                }
            } else {
                getViewOrNull<TextView>(R.id.tv_content)?.maxLines = 6
            }
        }

        // 原创动态显示时间，其余的显示回复时间
        val commentTimeView = getViewOrNull<TextView>(R.id.tv_comment_time)
        // Shown only in showExtras lists and for contentType 1 or below (null counts as 1). The
        // latest comment time is preferred, and the publish date is used when the formatted
        // comment time is empty.
        if (pageType.showExtras && (currentItem?.contentType ?: 1) <= 1) {
            commentTimeView?.makeVisible()
            val replyTime = DateTimeUtils.formatDateDisplay(item.comment?.latestCommentTime)
            val timeText = if (replyTime.isEmpty()) {
                DateTimeUtils.formatDateDisplay(item.publishDate)
            } else {
                "回复于 $replyTime"
            }
            commentTimeView?.text = timeText
        } else {
            commentTimeView?.makeGone()
        }

        val commentGroup = getViewOrNull<ViewGroup>(R.id.ll_comment_pair)
        // Needs both the comment group in the layout and a comment on the item. The comment
        // picture is loaded at 60 and hidden when its URL is empty.
        if (commentGroup != null && item.comment != null) {
            commentGroup.makeVisible()
            getViewOrNull<TextView>(R.id.tv_comment_user)?.text = "${item.comment?.nickName}："
            getViewOrNull<TextView>(R.id.tv_comment_content)?.text = item.comment?.content
            val commentPicView = getViewOrNull<ImageView>(R.id.iv_comment_pic)
            if (item.comment?.picture?.pictureUrl.isNullOrEmpty()) {
                commentPicView?.makeGone()
            } else {
                commentPicView?.makeVisible()
                commentPicView?.loadImage(item.comment?.picture?.pictureUrl.resizeImageUrl(60))
            }
        } else {
            commentGroup?.makeGone()
        }

        val medalView = getViewOrNull<View>(R.id.cls_user_medal)
        // Appears only when islandAdmin is above 0. Values 1 and 2 choose different icons, 3 shows
        // the admin name as text, and any other positive value leaves the group visible with all
        // its parts hidden.
        if (medalView != null && (item.user?.islandAdmin ?: 0) > 0) {
            medalView.makeVisible()
            val adminIcon = getViewOrNull<ImageView>(R.id.iv_medal_admin)
            val authorText = getViewOrNull<TextView>(R.id.tv_medal_author)
            val authorBg = getViewOrNull<View>(R.id.vb_medal_author)
            when (item.user?.islandAdmin) {
                1 -> {
                    adminIcon?.makeVisible()
                    authorText?.makeGone()
                    authorBg?.makeGone()
                    adminIcon?.setImageResource(R.drawable.ic_mark_medal_super_admin)
                }
                2 -> {
                    adminIcon?.makeVisible()
                    authorText?.makeGone()
                    authorBg?.makeGone()
                    adminIcon?.setImageResource(R.drawable.ic_mark_medal_island_admin)
                }
                3 -> {
                    adminIcon?.makeGone()
                    authorText?.makeVisible()
                    authorBg?.makeVisible()
                    authorText?.text = item.user?.islandAdminName
                }
                else -> {
                    adminIcon?.makeGone()
                    authorText?.makeGone()
                    authorBg?.makeGone()
                }
            }
        } else {
            medalView?.makeGone()
        }

        // 话题内容置顶
        getViewOrNull<View>(R.id.iv_contenttop)?.visibility =
            if (!item.contentTop) View.GONE else View.VISIBLE
    }

    /**
     * Ignores clicks before the first bind. Each branch below matches a view id from
     * clickChildRes.
     */
    override fun onClick(v: View) {
        val item = currentItem ?: return
        when (v.id) {
            R.id.tv_like, R.id.ff_like -> {
                // The like toggle itself is handed to the view model. This branch only logs, and
                // DISCOVER_WORLD also sends action "3".
                listViewModel.onLikeClicked(item)
                when (pageType) {
                    ContentListType.DISCOVER_WORLD -> {
                        when (item.type) {
                            1 -> logEvent("GMH0011")
                            3 -> logEvent("GMH0055")
                            5 -> logEvent("GMH0063")
                        }
                        reportClickTrack(item, "3")
                    }
                    ContentListType.TOPIC_CONTENT_NEW -> logEvent("HTY0007")
                    ContentListType.TOPIC_CONTENT_HOT -> logEvent("HTY0011")
                    ContentListType.DISCOVER_FOLLOW -> {
                        when (item.type) {
                            1 -> logEvent("GMH0022")
                            3 -> logEvent("GMH0059")
                        }
                    }
                    ContentListType.TOPIC_ISLAND,
                    ContentListType.TOPIC_ISLAND_HOT -> {
                        when (item.type) {
                            1 -> logEventWithParams("QDLB0007") { put("type", listViewModel.eventType) }
                            3 -> logEventWithParams("QDLB0001") { put("type", listViewModel.eventType) }
                            5 -> logEventWithParams("QDLB0004") { put("type", listViewModel.eventType) }
                        }
                    }
                    else -> {}
                }
            }
            R.id.iv_avatar, R.id.iv_upper, R.id.iv_mood,
            R.id.tv_name, R.id.cls_user_medal, R.id.tv_time -> {
                // Only list types with canOpenAction react. Type 2 opens the paper page and every
                // other type opens a chat with the author's userUuid.
                if (pageType.canOpenAction) {
                    if (item.type == 2) {
                        owner.hostActivity().navigateForResult("/article/paper_page")
                    } else {
                        ChatRouter.openChat(item.userUuid)
                    }
                    when (pageType) {
                        ContentListType.DISCOVER_WORLD -> {
                            logEvent(if (item.type == 3) "GMH0056" else "GMH0013")
                            reportClickTrack(item, "6")
                        }
                        ContentListType.TOPIC_CONTENT_NEW -> logEvent("HTY0005")
                        ContentListType.TOPIC_CONTENT_HOT -> logEvent("HTY0009")
                        ContentListType.DISCOVER_FOLLOW -> logEvent("GMH0020")
                        ContentListType.COLLECT -> logEvent("SC0004")
                        ContentListType.TOPIC_ISLAND,
                        ContentListType.TOPIC_ISLAND_HOT -> logEvent("QD0008")
                        else -> {}
                    }
                }
            }
            R.id.cls_tag_island, R.id.iv_island -> {
                // Opens only while the owner accepts clicks. A missing island passes a null id to
                // the router.
                if (owner.canClick()) {
                    IslandRouter.openIsland(owner.hostActivity(), item.island?.id)
                    if (pageType == ContentListType.DISCOVER_WORLD) {
                        logEvent("GMH0057")
                    }
                }
            }
            R.id.iv_delete -> {
                // Delete and edit only emit the item. Whatever observes the view model's emitters
                // carries out the action.
                listViewModel.deleter.emit(item)
            }
            R.id.iv_edit -> {
                listViewModel.editor.emit(item)
            }
            R.id.iv_container -> {
                // Shows the container dialog only when the item has a userContainer.
                val container = currentItem?.userContainer
                if (container != null) {
                    ContainerPath.showContainerDialog(owner.hostActivity(), container)
                }
            }
            R.id.cls_tag_topic -> {
                // The topic id is converted with toInt to build a TopicBean. "GMH0026" is logged
                // on every list type whenever a topicId exists.
                currentItem?.topicId?.let { topicId ->
                    TopicRouter.openTopic(TopicBean(id = topicId.toInt()))
                    logEvent("GMH0026")
                }
                when (pageType) {
                    ContentListType.DISCOVER_WORLD -> logEvent("GMH0083")
                    ContentListType.TOPIC_ISLAND,
                    ContentListType.TOPIC_ISLAND_HOT -> {
                        logEventWithParams("QDLB0003") { put("type", listViewModel.eventType) }
                    }
                    else -> {}
                }
            }
            R.id.cls_tag_course -> {
                currentItem?.course?.let { course ->
                    owner.hostActivity().navigateForResult("/course/detail") {
                        withString("extras_arg", course.courseInfo?.id)
                    }
                }
            }
            R.id.topic_name -> {
                // Items with a story open the travel topic page. Others open the regular topic
                // page, and both use the same topicId.
                if (currentItem?.story != null) {
                    currentItem?.topicId?.let { topicId ->
                        owner.hostActivity().navigateForResult("/travel/topic") {
                            withInt("extras_data", topicId.toInt())
                        }
                    }
                } else {
                    currentItem?.topicId?.let { topicId ->
                        TopicRouter.openTopic(TopicBean(id = topicId.toInt()))
                    }
                }
                when (pageType) {
                    ContentListType.DISCOVER_WORLD -> {
                        when (currentItem?.type) {
                            1 -> logEvent("GMH0026")
                            5 -> logEvent("GMH0065")
                        }
                    }
                    ContentListType.TOPIC_ISLAND,
                    ContentListType.TOPIC_ISLAND_HOT -> {
                        when (currentItem?.type) {
                            3 -> logEventWithParams("QDLB0003") { put("type", listViewModel.eventType) }
                            5 -> logEventWithParams("QDLB0006") { put("type", listViewModel.eventType) }
                        }
                    }
                    else -> {}
                }
            }
            R.id.ll_article_tag -> {
                owner.hostActivity().navigateForResult("/article/paper_page")
            }
            R.id.cls_tag_challenge -> {
                currentItem?.challenge?.let { challenge ->
                    DailyChallengePath.openChallenge(challenge.info?.id, challenge.detail?.id)
                }
                when (pageType) {
                    ContentListType.DISCOVER_WORLD -> {
                        val challengeAlbum = currentItem?.challenge?.info?.isAlbum == true
                        logEvent(if (challengeAlbum) "GMH0039" else "GMH0036")
                    }
                    ContentListType.TOPIC_ISLAND,
                    ContentListType.TOPIC_ISLAND_HOT -> {
                        logEventWithParams("QDLB0009") { put("type", listViewModel.eventType) }
                    }
                    else -> {}
                }
            }
            R.id.pic_content -> {
                // Type 2 items repeat the row click so the article opens. Other types open the
                // viewer with just this one picture and no start index.
                if (currentItem?.type == 2) {
                    getViewOrNull<View>(R.id.shadow)?.performClick()
                } else {
                    val photoType = when (currentItem?.type) {
                        1 -> 3
                        3 -> 6
                        5 -> 10
                        else -> null
                    }
                    val config = if (photoType != null && currentItem?.userUuid != userInfo?.uuid) {
                        PhotoConfig(currentItem?.contentId, photoType)
                    } else null
                    val hostAct = itemView.context as? FragmentActivity
                    hostAct.navigateForResult("/picture_view/show_photo") {
                        // The picture is assumed present, since pic_content is GONE whenever the
                        // picture URL is empty.
                        withCharSequenceArray("extras_data", arrayOf(currentItem!!.picture!!.pictureUrl))
                        withParcelable("extras_style", config)
                    }
                }
            }
            R.id.iv_admin_menu -> {
                // Does nothing unless the context is a FragmentActivity, because the dialog needs
                // it to show.
                val hostAct = itemView.context as? FragmentActivity
                if (hostAct != null) {
                    val photoType = when (currentItem?.type) {
                        1 -> 3
                        3 -> 6
                        5 -> 10
                        else -> null
                    }
                    // The scene code depends on the list: DISCOVER_WORLD gives 8, the two island
                    // lists give 9, and all others give -1.
                    val scene = when (pageType) {
                        ContentListType.DISCOVER_WORLD -> 8
                        ContentListType.TOPIC_ISLAND,
                        ContentListType.TOPIC_ISLAND_HOT -> 9
                        else -> -1
                    }
                    // Positional PhotoConfig for the report menu. An unmapped type falls back to
                    // -1, and islandAnim is passed as the admin level.
                    val config = PhotoConfig(
                        currentItem?.contentId, photoType ?: -1, false, currentItem?.userUuid,
                        null, false, false, false, false, islandAnim, false
                    )
                    // The report menu is resolved as a DialogFragmentProvider from its route and
                    // builds its dialog from the config and scene extras.
                    val provider =
                        ARouter.getInstance().build("/mdr_report/dialog_menu")
                            .navigation() as DialogFragmentProvider
                    val dialog = provider.create(hostAct) {
                        putParcelable("extras_data", config)
                        putInt("extras_type", scene)
                    } as BaseDialogFragment
                    dialog.show(hostAct)
                }
            }
        }
    }
}
