/*
 * Binds LetterPageInfo rows to a RecyclerView in one of two layouts, chosen by
 * LetterEntryTypeResolver from the letter type. Rows with type -1 use an empty layout, which the
 * one shared ArticleItemVC attaches to. Every other row becomes a letter card showing sender name,
 * avatar, delivery text, a colored category tag and content, with a swipe menu. While that menu is
 * open, the card's shadow layer loses its right padding and corner radius. A rebind with a
 * non-empty payload closes the menu, and the load-more footer view is replaced when the adapter
 * attaches to a RecyclerView.
 */
package com.quanetia.xindao.letter.adapter

import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.TimeUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.letter.LetterDetail
import com.quanetia.xindao.entity.letter.LetterPageInfo
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.views.widgets.ShadowView
import com.quanetia.xindao.feature.views.widgets.SwipeMenuLayout
import com.quanetia.xindao.letter.ArticleItemVC
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.feature.base.adapter.HideableEndLoadMoreAdapter
import com.ruffian.library.widget.RTextView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import timber.log.Timber
import kotlin.math.abs

/**
 * 信件入口列表的Adapter
 */
class LetterEntryAdapter(private val owner: KodeinViewElement) :
    BaseDelegateMultiAdapter<LetterPageInfo, BaseViewHolder>(), LoadMoreModule {

    /**
     * Created lazily on the first bind of an empty-layout row, then reused by every later empty
     * row, so each of those item views is handed to the same instance.
     */
    private val articleVC by lazy {
        ArticleItemVC(owner)
    }

    // item最右侧的外边距
    private val paddingEnd by lazy { 3.dpToPxRounded }

    /**
     * The resolver must be set first, because getMultiTypeDelegate returns it and the two
     * addItemType calls register layouts on it. The view type constants used here must match the
     * ones the resolver returns.
     */
    init {
        setMultiTypeDelegate(LetterEntryTypeResolver())
        getMultiTypeDelegate()?.addItemType(TYPE_ENTRY_COMPLEX, R.layout.mdr_letter_item_entry_complex)
            ?.apply {
                addItemType(TYPE_ENTRY_EMPTY, R.layout.mdr_letter_empty_item)
            }
    }

    /**
     * 入口信件的绘制
     */
    private fun convertEntry(holder: BaseViewHolder, item: LetterPageInfo) {
        // Only card rows reach this method, so letter.type is never -1 here.
        val letter: LetterDetail = item.letter

        letter.senderName.let { holder.setText(R.id.tv_letter_nickname, it) }
        // 头像
        letter.senderHeadImg.let {
            holder.getView<ImageView>(R.id.iv_letter_avatar).loadImage(it)
        }

        // 投递时间
        val deliveryTime = letter.deliveryTime ?: 0L
        val stringBuilder = StringBuilder()
        // A null deliveryTime becomes 0, which is always in the past and takes the else branch. A
        // future time of, say, tomorrow renders as "投递中 <formatted time> 到达", while a past time
        // renders as just the formatted time.
        if (deliveryTime > System.currentTimeMillis()) {
            stringBuilder.append("投递中 ")
            stringBuilder.append(TimeUtils.format(deliveryTime))
            stringBuilder.append(" 到达")
        } else {
            stringBuilder.append(TimeUtils.format(deliveryTime))
        }
        holder.setText(R.id.tv_date, stringBuilder)

        // 主要是设置阴影层
        val swipeMenuLayout = holder.getView<SwipeMenuLayout>(R.id.swipe_menu)
        // A recycled holder gets a new listener on each bind, and the lambda captures this
        // holder's shadowView and paddingEnd.
        val shadowView = holder.getView<ShadowView>(R.id.shadow_back)
        // 右侧菜单露出时，去掉阴影层右侧的间距和圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener exists only from API 23, so older devices fall back
            // to the expand callback below. Example: with paddingEnd at 3dp = 6px, a scrollX of
            // -10 gives abs 10 > 6, so the shadow's right padding and radius both become 0. A
            // scrollX of 4 restores 6px and 6f.
            swipeMenuLayout.setOnScrollChangeListener { _, scrollX, _, _, _ ->
                val visible = abs(scrollX) > paddingEnd
                val right = if (visible) 0 else paddingEnd
                shadowView.setPadding(
                    shadowView.paddingLeft, shadowView.paddingTop,
                    right, shadowView.paddingBottom
                )
                val wantRadius = if (visible) 0f else paddingEnd.toFloat()
                // 设置层级布局的过渡
                if (shadowView.rectRadius != wantRadius) {
                    shadowView.rectRadius = wantRadius
                }
            }
        } else {
            // The result matches the scroll-based branch, but it updates only when the menu
            // finishes opening or closing rather than on every scroll step.
            swipeMenuLayout.setExpandListener { expand ->
                val right = if (expand) 0 else paddingEnd
                shadowView.setPadding(
                    shadowView.paddingLeft, shadowView.paddingTop,
                    right, shadowView.paddingBottom
                )
                val wantRadius = if (expand) 0f else paddingEnd.toFloat()
                // 设置层级布局的过渡
                shadowView.rectRadius = wantRadius
            }
        }

        // 信件类型标签
        val tvClass = holder.getView<RTextView>(R.id.tv_class)
        // Types 2 and 4 share the same tag. Any unlisted type hides the tag with makeGone, so a
        // recycled view never shows a stale label.
        when (letter.type) {
            // 岛友
            1 -> {
                tvClass.makeVisible()
                tvClass.text = "岛友"
                tvClass.helper.setTextColorNormal(Color.parseColor("#FF7E97"))
                tvClass.helper.setBackgroundColorNormal(Color.parseColor("#FFEBEF"))
            }

            // 解忧
            2,
            4 -> {
                tvClass.makeVisible()
                tvClass.text = "解忧"
                tvClass.helper.setTextColorNormal(Color.parseColor("#7EACFF"))
                tvClass.helper.setBackgroundColorNormal(Color.parseColor("#DDECFF"))
            }

            // 真心话
            3 -> {
                tvClass.makeVisible()
                tvClass.text = "真心话"
                tvClass.helper.setTextColorNormal(Color.parseColor("#FDAB41"))
                tvClass.helper.setBackgroundColorNormal(Color.parseColor("#FFEFBD"))
            }

            else -> {
                tvClass.makeGone()
            }
        }

        // 更新绘制数据
        letter.content.let { holder.setText(R.id.tv_letter_summary, it) }
    }

    /**
     * holder.itemViewType comes from LetterEntryTypeResolver, so the branch matches the layout the
     * row was inflated with.
     */
    override fun convert(holder: BaseViewHolder, item: LetterPageInfo) {
        when (holder.itemViewType) {
            TYPE_ENTRY_COMPLEX -> {
                convertEntry(holder, item)
            }
            TYPE_ENTRY_EMPTY -> {
                // 更新item信息
                articleVC.attachTo(holder.itemView as ViewGroup)
            }
        }
        Timber.d("LetterEntryAdapter-- covert")
    }

    /**
     * Only whether payloads is non-empty matters, not what they contain. Any partial notify on a
     * card row closes its swipe menu, and empty-layout rows ignore payloads.
     */
    override fun convert(holder: BaseViewHolder, item: LetterPageInfo, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        Timber.d("LetterEntryAdapter-- covert $payloads")
        if (holder.itemViewType == TYPE_ENTRY_COMPLEX) {
            if (payloads.isNotEmpty()) {
                holder.getView<SwipeMenuLayout>(R.id.swipe_menu).closeMenu()
            }
        }
    }

    /**
     * 绑定到RecyclerView时的回调
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // A new HideableEndLoadMoreAdapter is assigned on every attach, replacing the default
        // load-more view.
        super.onAttachedToRecyclerView(recyclerView)

        // 设置加载更多的视图
        loadMoreModule.loadMoreView = HideableEndLoadMoreAdapter()
    }

    /**
     * Reads letter.type at the given position: -1 maps to TYPE_ENTRY_EMPTY and every other value
     * to TYPE_ENTRY_COMPLEX.
     */
    private class LetterEntryTypeResolver : BaseMultiTypeDelegate<LetterPageInfo>() {
        override fun getItemType(data: List<LetterPageInfo>, position: Int): Int {
            // 类型为-1时使用空白布局
            val type = data[position].letter.type
            return if (type == -1) {
                TYPE_ENTRY_EMPTY        // 空白布局
            } else {
                TYPE_ENTRY_COMPLEX      // 复杂布局
            }
        }
    }

    companion object {
        /**
         * These two values need only differ from each other, and be the same in init, convert and
         * the resolver.
         */
        private const val TYPE_ENTRY_COMPLEX = -99
        private const val TYPE_ENTRY_EMPTY = -96
    }
}
