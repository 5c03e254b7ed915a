/*
 * Hosts a two-page pager of gift lists, received and sent, and marks the delivered-gift store as
 * read when the screen sets up and when it is destroyed. initView connects the controller adapter
 * and tab styling through GiftPageVM. initData may open the tab given by the "extras_arg" extra.
 * GiftPagerAdapter reads both the activity's tabs and the view model's pageTags by position, so
 * the two must stay in step.
 */
package com.quanetia.xindao.gift.page

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.statusbar.StatusBarUtil
import com.quanetia.storage.putIfSticky
import com.quanetia.ui.viewpager.ControllerPagerAdapter
import com.quanetia.ui.viewpager.setControllerAdapter
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.letter.DeliveredGiftMeta
import com.quanetia.xindao.feature.base.pager.bindTabs
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.gift.R
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.android.synthetic.main.mdr_gift_list_page.*
import org.kodein.di.instance

@Route(path = "/warm_gift/list_page")
class GiftListAct : BaseActivity() {

    private val pageVM by lazy { getViewModel(GiftPageVM::class.java) }

    private val dGifts by getAppKodein().instance<Store<DeliveredGiftMeta>>(tag = "delivered_gift")

    // Stores the first delivered letter's time as read and clears the delivered list.
    private fun markDeliveredRead() {
        // This runs only when the list has a first element; a null value or an empty list leaves
        // both the read time and the list untouched.
        dGifts.value?.list?.firstOrNull()?.let {
            "warm_gift@read_time" putIfSticky it.deliveryTime
            // Clearing comes after the time is saved, so the time is taken from the list before it
            // is emptied.
            dGifts.modify { list?.clear() }
        }
    }

    override fun initData() {
        super.initData()
        val arg = intent.getIntExtra("extras_arg", 0)
        // An extra of zero, a missing or negative extra, or an index of 2 or more changes nothing;
        // an extra of 1 opens the second page without animation.
        if (arg > 0 && arg < tabs.size) {
            viewpager.setCurrentItem(arg, false)
        }
        // This also runs in onDestroy, so gifts delivered while the page is open are marked read
        // on exit as well.
        markDeliveredRead()
    }

    /**
     * Its size sets the adapter's page count and the upper bound for the incoming tab index.
     */
    private val tabs: Array<TextView> by lazy { arrayOf(tab0, tab1) }

    private val indicatorWidth = 83.dpToPxRounded()

    private val viewPagerAdapter by lazy { GiftPagerAdapter(this) }

    override val layoutId: Int
        get() = R.layout.mdr_gift_list_page

    override fun initView() {
        super.initView()
        StatusBarUtil.setTranslucent(window, true)

        toolbar.setNavigationOnClickListener(this::onNavigationClick)

        viewpager.setControllerAdapter(viewPagerAdapter)
        // With two pages, this keeps both pages built, so switching tabs does not recreate either
        // list.
        viewpager.offscreenPageLimit = viewPagerAdapter.getItemCount()
        // The lambda styles each tab by selection: bold and the darker blue when selected, normal
        // and the lighter blue otherwise.
        viewpager.bindTabs(pageVM, indicator, tabs, indicatorWidth) { select, view ->
            with(view) {
                setTypeface(null, if (select) Typeface.BOLD else Typeface.NORMAL)
                setTextColor(Color.parseColor(if(select) "#6BA0FF" else "#98BDFF"))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        markDeliveredRead()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onNavigationClick(v: View) {
        onBackPressedSafely()
    }

    private class GiftPagerAdapter(
        private val act: GiftListAct
    ) : ControllerPagerAdapter() {

        override fun getItemCount(): Int = act.tabs.size

        override fun createController(position: Int, controllerId: String): ViewController {
            // The received tag gets list type 1, and every other tag, including sent, gets type 2;
            // pageTags needs an entry for each tab index.
            return if (act.pageVM.pageTags[position] == "gift_page_received") {
                GiftListVC(act, 1)
            } else {
                GiftListVC(act, 2)
            }
        }
    }
}
