/*
 * Builds the cover screen shown when visiting another user's island, identified by `userid`. It
 * fills island weather and growth, the owner's profile and follow state, flower and gift actions,
 * and a record list grouped by day. `initView` attaches the nested energy and treasure controllers
 * and wires the clicks. `observeData` subscribes to the view models and events before it starts
 * `loadUser` and `initData`, so the first results reach the views. `RecordAdapter` turns
 * `IslandRecordBean` items into day headers and time-stamped rows, and `sectionView` sits above
 * them as a fixed header.
 */
package com.quanetia.xindao.treasure

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.async.SafeRunnable
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.hide
import com.quanetia.cookielib.inflateView
import com.quanetia.cookielib.subscribe
import com.quanetia.cookielib.visible
import com.quanetia.recyclerview.BaseSectionAdapter as SectionAdapter
import com.quanetia.recyclerview.SectionItem
import com.quanetia.ui.onClick
import com.quanetia.util.DateFormatter
import com.quanetia.util.dpToPx
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.island.IslandRecordBean
import com.quanetia.xindao.feature.base.adapter.CommonLoadMoreView
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.dialog.DialogUtils
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.safeFinish
import com.quanetia.xindao.feature.base.utils.setDiffData as updateList
import com.quanetia.xindao.feature.base.viewmodel.bindMultiAdapter as bindListData
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.island.weatherIconRes
import com.quanetia.xindao.route.event.FollowStateEvent
import com.quanetia.xindao.route.event.SendFlowerEvent
import com.quanetia.xindao.route.path.EventDetailPath
import com.quanetia.xindao.route.path.UserHomePath
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory
import com.quanetia.xindao.route.util.trackEvent
import com.quanetia.xindao.route.util.updateFollowState
import com.quanetia.xindao.treasure.widget.IconTextView
import com.quanetia.xindao.treasure.widget.IslandTreasureVC
import com.ruffian.library.widget.RTextView
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class IslandVisitCoverVC(parent: ViewModelHost, private val userid: String) :
    BaseViewController(parent, R.layout.mdr_island_treasure_vc_cover_visitor) {

    /**
     * Created lazily and attached into `fl_user_energy` by `initView`, together with `treasureVC`.
     */
    private val energyCoverVC by lazy { UserEnergyCoverVC(this, userid) }

    private val userIslandVM by lazy { getViewModel(UserIslandVM::class.java) }
    /**
     * The target uid is set when the view model is first created, so it is already in place when
     * `observeData` calls `initData`.
     */
    private val islandRecordVM by lazy { getViewModel(IslandRecordVM::class.java).apply { setTargetUid(userid) } }
    private val islandTreasureViewModel: IslandTreasureViewModel by lazy {
        // Obtained from `viewModelOwner()` rather than from this controller, so the instance
        // belongs to that owner.
        viewModelOwner().getViewModel(IslandTreasureViewModel::class.java)
    }

    override fun observeData() {
        subscribe(islandTreasureViewModel.islandInfo(false)) { info ->
            root.findViewById<RTextView>(R.id.tv_cover_islandname).text = info.islandName + "岛"
            // A missing weather object counts as type 0. Only a positive type uses the remote icon
            // URL; otherwise the local weather icon resource is used.
            if ((info.islandWeather?.type ?: 0) > 0) {
                root.findViewById<IconTextView>(R.id.tv_weather)
                    .setIconUrl(info.islandWeather?.icon ?: "", info.weatherText)
            } else {
                root.findViewById<IconTextView>(R.id.tv_weather).setIconRes(info.weatherIconRes(), info.weatherText)
            }

            // If `islandClimaxDays` is "3", the text becomes "盛景（3天）". If it is null or empty, the
            // growth level text is used, and null falls back to "" below.
            val dayText =
                if (info.islandClimaxDays.isNullOrEmpty()) info.growingLevelText else "盛景（${info.islandClimaxDays}天）"
            if (info.growingLevelIcon != null) {
                root.findViewById<IconTextView>(R.id.tv_days).setIconUrl(info.growingLevelIcon!!, dayText ?: "")
            } else {
                root.findViewById<IconTextView>(R.id.tv_days).setIconRes(
                    R.drawable.ic_island_holder,
                    dayText ?: ""
                )
            }
        }

        subscribe(userIslandVM.userInfo()) { user ->
            root.findViewById<CircleImageView>(R.id.iv_cover_avatar).loadImage(user.headImg)
            root.findViewById<TextView>(R.id.tv_cover_nickname).text = user.nickName
            root.findViewById<ImageView>(R.id.iv_user_follow).updateFollowState(user)
            // `isFriend` is checked first, so a friend who is also followed still shows the friend
            // label.
            root.findViewById<TextView>(R.id.tv_user_follow).text = when {
                user.isFriend -> {
                    "岛友"
                }
                user.followed.boolValue() -> {
                    "已关注"
                }
                else -> {
                    "关注"
                }
            }
            // Only the exact value 1 shows the gift button; any other value removes it from the
            // layout.
            root.findViewById<ImageView>(R.id.iv_menu_send_gift).visibility =
                if (user.hasBodyMaterial == 1) View.VISIBLE else View.GONE
        }

        subscribe(FollowStateEvent.states()) {
            userIslandVM.updateFollowStates(it)
        }

        subscribe(SendFlowerEvent.events()) {
            // The animation plays only for flower events aimed at this island's user with a
            // positive count. `svgaEndListener` hides the view again.
            if (userid == it.first && it.second > 0) {
                root.findViewById<AssetsSVGAImageView>(R.id.asv_send_flower).visible()
                root.findViewById<AssetsSVGAImageView>(R.id.asv_send_flower).playAssets("island/send_flower.svga")
            }
        }

        // If the lazily created header view is already attached from an earlier call, it is
        // detached first, so it is added only once.
        sectionView.parent?.let {
            eventAdapter.removeHeaderView(sectionView)
        }
        eventAdapter.addHeaderView(sectionView)
        root.findViewById<RecyclerView>(R.id.rv_cover_events).adapter = eventAdapter
        // Header rows are ignored. For records, type 1 opens event detail and types 3 and 4 open a
        // user home, both using `typeId`; any other type does nothing.
        eventAdapter.setOnItemClickListener { adapter, _, position ->
            when (val item = adapter.getItem(position)) {
                is SectionItem<*> -> {
                    if (item.isHeader) {
                        return@setOnItemClickListener
                    }
                    val bean = item.bean as IslandRecordBean?
                    if (bean != null) {
                        when (bean.type) {
                            1 -> {
                                EventDetailPath.navigate(bean.typeId)
                            }
                            3, 4 -> {
                                UserHomePath.navigate(bean.typeId)
                            }
                        }
                    }
                }
            }
        }

        // The callback applies the diff between the old and new lists and then also refreshes the
        // whole adapter.
        bindListData(islandRecordVM, eventAdapter, { old, new, _ ->
            eventAdapter.updateList(old, new)
            eventAdapter.notifyDataSetChanged()
        })

        // These loads run after every subscription above is registered, so their results update
        // the views.
        userIslandVM.loadUser(userid)
        islandRecordVM.initData()
    }

    override fun initView() {
        // The child controllers attach here, before `observeData` starts the loads.
        energyCoverVC.attachTo(root.findViewById<FrameLayout>(R.id.fl_user_energy))
        treasureVC.attachTo(root.findViewById<FrameLayout>(R.id.vc_island_treasure))

        bindFollowButtons()

        root.findViewById<ImageView>(R.id.iv_cover_back).setOnClickListener { activity().safeFinish() }
        root.findViewById<CircleImageView>(R.id.iv_cover_avatar).onClick {
            UserHomePath.navigate(userid)
        }
        // The label forwards taps to the icon, so any click handling on the icon also serves the
        // label.
        root.findViewById<TextView>(R.id.tv_user_follow).setOnClickListener {
            root.findViewById<ImageView>(R.id.iv_user_follow).performClick()
        }
        root.findViewById<ImageView>(R.id.iv_menu_send_flower).onClick {
            islandRecordVM.sendFlower()
            trackEvent(
                "TRXD0001"
            )
        }
        // The provider comes from the router path and creates the dialog for this activity, which
        // is then shown through `DialogUtils`.
        root.findViewById<ImageView>(R.id.iv_menu_send_gift).onClick {
            // The dialog receives this island's userid under "extras_arg".
            val factory: ParentOwnerFactory? = if ("/warm_gift/dialog_send".isEmpty()) {
                null
            } else {
                ARouter.getInstance().build("/warm_gift/dialog_send").navigation() as DialogFragmentProvider
            }
            DialogUtils.show(factory!!.create(activity()) { putString("extras_arg", userid) } as DialogFragment, activity())
            trackEvent(
                "TRXD0002"
            )
        }
        root.findViewById<AssetsSVGAImageView>(R.id.asv_send_flower).setSvgaEndListener(svgaEndListener)
    }

    private fun bindFollowButtons() {
        // The follow router binds the button's tap with the user it shows (updateFollowState).
    }

    private val treasureVC by lazy { IslandTreasureVC(this, false, true, userid) }

    private val svgaEndListener by lazy {
        // Hides the flower animation view and is registered as its end listener in `initView`.
        SafeRunnable(this) { root.findViewById<AssetsSVGAImageView>(R.id.asv_send_flower).hide() }
    }

    /**
     * Each record becomes a content row. A section header row comes before each record for which
     * `isSectionStart` reports a new day.
     */
    class RecordAdapter : SectionAdapter<IslandRecordBean>(
        R.layout.mdr_island_treasure_item_record_section,
        R.layout.mdr_island_treasure_item_record_content
    ), LoadMoreModule {

        /**
         * Worked out once when the adapter is created and compared with each header date to detect
         * "today". It keeps that day even if the adapter outlives it.
         */
        private val dateTitleFormat = DateFormatter.format(System.currentTimeMillis(), "dd/MM月")
        private val dayTextSize = dpToPx(15)
        private val monthTextSize = dpToPx(9)

        // A new section starts when there is no previous item or the day changes
        override fun isSectionStart(thisDate: IslandRecordBean?, anotherDate: IslandRecordBean): Boolean {
            // For example, records at 23:59 and 00:01 on the next day format to different "MM-dd"
            // values, so the second one starts a new section.
            return thisDate == null || DateFormatter.format(thisDate.recordTime, "MM-dd") !=
                    DateFormatter.format(anotherDate.recordTime, "MM-dd")
        }

        override fun convert(holder: BaseViewHolder, item: SectionItem<IslandRecordBean>) {
            holder.getView<ImageView>(R.id.iv_event_icon).loadImage(item.bean.icon)
            holder.setText(R.id.tv_event_content, item.bean.text)
            // Rows show only hour and minute, because the day is already given by the section
            // header.
            val time = DateFormatter.format(item.bean.recordTime, "HH:mm")
            holder.setText(R.id.tv_event_time, time)
        }

        override fun convertHeader(helper: BaseViewHolder, item: SectionItem<IslandRecordBean>) {
            // With `sectionView` as the only adapter header, `headerLayoutCount` is 1, so the
            // first day header sits at layout position 1.
            val position = helper.layoutPosition
            Timber.d("header:: $position $headerLayoutCount")
            // The bottom rounding is hidden only for the header whose layout position equals headerLayoutCount.
            helper.setGone(R.id.v_bottom_round, position == headerLayoutCount)
            val time = DateFormatter.format(item.bean.recordTime, "dd/MM月")
            // A header for today's date gets the plain label and returns before any spans are
            // applied.
            if (dateTitleFormat == time) {
                helper.setText(R.id.tv_section_date, "今天")
                return
            }
            // For "07/03月" (length 6), characters 0–2 ("07") get 15dp bold, and 2–6 get 9dp.
            // `coerceAtMost` keeps the span ends inside strings shorter than two characters.
            helper.setText(R.id.tv_section_date, SpannableString(time).apply {
                setSpan(
                    AbsoluteSizeSpan(dayTextSize),
                    0,
                    2.coerceAtMost(length),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(StyleSpan(Typeface.BOLD), 0, 2.coerceAtMost(length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                    AbsoluteSizeSpan(monthTextSize),
                    2.coerceAtMost(length),
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            })
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // The load-more footer view is replaced each time the adapter is attached to a
            // RecyclerView.
            loadMoreModule.loadMoreView = CommonLoadMoreView()
        }
    }

    private val eventAdapter by lazy { RecordAdapter() }

    /**
     * Uses the section header layout with its date and top rounding hidden and only the bottom
     * rounding shown. This gives a rounded cap above the list.
     */
    private val sectionView by lazy {
        inflateView(
            R.layout.mdr_island_treasure_item_record_section,
            activity()
        ).apply {
            findViewById<View>(R.id.v_bottom_round)?.visible()
            findViewById<View>(R.id.tv_section_date)?.hide()
            findViewById<View>(R.id.v_top_round)?.hide()
        }
    }
}
