/*
 * Shows the market's banners in a ViewPager2 that loops. Its adapter reports Int.MAX_VALUE / 2
 * items and maps every position back onto the real list by modulo. The banners come from the
 * MarketVM owned by the host activity. On each update the count is stored first, so the page
 * indicator wraps on the new size, and then the banners are applied.
 */
package com.quanetia.xindao.market

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.market.MarketBannerMeta
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import kotlinx.coroutines.launch

/**
 * The market's banner screen: the banners of [MarketVM] in a looping pager with its page count; a
 * tap opens the banner's product suit (furniture) or material suit (imagery).
 */
class MarketTvFrag : BaseFrag() {

    /**
     * The view model is taken from the host activity, so this fragment sees the same MarketVM
     * instance and banners as the activity's other market fragments.
     */
    private val vm by lazy { getHostActivity().obtainViewModel(MarketVM::class.java) }

    val adapter by lazy { BannerAdapter() }

    /**
     * This holds the size of the last banner list observed; handlePageSelected divides by it.
     */
    private var bannerCount = 0

    override val layoutId: Int
        get() = R.layout.mdr_market_frag_tv

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        val pager = view.findViewById<ViewPager2>(R.id.vp_banner)
        pager.adapter = adapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = handlePageSelected(position)
        })
        adapter.setOnItemClickListener { _, _, position -> openBanner(adapter.getItem(position)) }
        observe(vm.banners) { banners ->
            lifecycleScope.launch {
                // The count is set before the banners are applied, so indicator updates use the
                // new size.
                updateBannerCount(banners?.size ?: 0)
                applyBanners(banners)
            }
        }
    }

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    fun updateBannerCount(count: Int) {
        bannerCount = count
    }

    /** Shows which banner is on ("2/5"); the pager's position runs past the count to loop. */
    fun handlePageSelected(position: Int) {
        // With 5 banners, position 7 gives 7 % 5 + 1 = 3 and shows "3/5". With no banners it shows
        // "0/0" and never divides by zero.
        val index = if (bannerCount > 0) position % bannerCount + 1 else 0
        view?.findViewById<TextView>(R.id.tv_indicator)?.text = "$index/$bannerCount"
    }

    private fun openBanner(meta: MarketBannerMeta) {
        // A product suit takes precedence over a material suit. A banner with neither returns here
        // and opens nothing.
        val (path, suit) = if (meta.productSuit != null) {
            "/furniture/suit_dialog" to meta.productSuit
        } else {
            "/imagery/suit_dialog" to (meta.materialSuit ?: return)
        }
        (ARouter.getInstance().build(path).navigation() as DialogFragmentProvider).create(getHostActivity()) {
            // The dialog receives the chosen suit serialized as JSON.
            putString("extras_arg", GsonHelper.toJson(suit))
        }.showDialog(getHostActivity())
    }

    /** The banners, repeated without end when there are two or more. */
    class BannerAdapter : BaseQuickAdapter<MarketBannerMeta, BaseViewHolder>(R.layout.mdr_market_item_banner) {

        /**
         * With zero or one banner the real size is used, so a single banner does not scroll. Two
         * or more give a huge count, so the pager can keep going forward.
         */
        override fun getDefItemCount(): Int = if (data.size > 1) Int.MAX_VALUE / 2 else data.size

        /**
         * Positions past the list wrap: with 3 banners, position 4 gives data[1].
         */
        override fun getItem(position: Int): MarketBannerMeta = data[position % data.size]

        override fun convert(holder: BaseViewHolder, item: MarketBannerMeta) {
            holder.getView<ImageView>(R.id.iv_banner).loadImage((item.productSuit ?: item.materialSuit)?.banner)
        }
    }
}
