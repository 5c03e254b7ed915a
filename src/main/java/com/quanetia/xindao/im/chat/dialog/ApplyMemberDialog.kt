/*
 * Shows a bottom dialog with a two-page ViewPager2: page 0 holds ApplyMembersDialog and page 1
 * holds AssistantApplyFragment. Tab clicks change the page, and PageChangeListener moves the
 * indicator, restyles the tabs and swaps which count badge is visible. Badge counts come from the
 * waiting and assistant lists of FloatIslandVM. The page callback is registered in onViewAttached
 * and unregistered in onDestroyView.
 */
package com.quanetia.xindao.im.chat.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.quanetia.cookielib.createViewModel
import com.quanetia.cookielib.subscribe
import com.quanetia.util.dipToPx
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.FloatIslandVM
import com.quanetia.xindao.im.chat.dialog.apply.ApplyMembersDialog
import com.quanetia.xindao.im.chat.dialog.apply.AssistantApplyFragment
import com.ruffian.library.widget.RTextView
import com.ruffian.library.widget.RView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ApplyMemberDialog : BaseBottomDialog() {

    /**
     * Page count is fixed at two, so any position other than 0 builds the assistant page.
     */
    private class PageAdapter(parent: Fragment) : FragmentStateAdapter(parent) {

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) ApplyMembersDialog() else AssistantApplyFragment()
        }

        override fun getItemCount(): Int {
            return 2
        }

    }

    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        /**
         * Indicator step per page, converted from 88dp to pixels on first use.
         */
        private val tabWidth: Float by lazy { dipToPx(88f) }

        override fun onPageScrolled(
            position: Int, positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            Timber.d("onPageScrolledX: $position $positionOffset $positionOffsetPixels")
            // A zero offset means the page has settled, so the indicator sits at tabWidth times
            // position; for example, page 1 puts it at 88dp. While dragging between the two pages,
            // ViewPager2 reports position 0, so an offset of 0.5 gives 44dp.
            if (positionOffset == 0f) {
                findViewById<RView>(R.id.v_indicator).translationX = tabWidth * position
            } else {
                findViewById<RView>(R.id.v_indicator).translationX = tabWidth * positionOffset
            }
        }

        override fun onPageSelected(position: Int) {
            // The first indicator is tab_waiting and the last is tab_assistant, so the selected
            // tab is drawn white and bold and the other grey and normal.
            val assistant = position == 1
            indicators.firstOrNull()?.apply {
                val color = if (assistant) "#D1D1D1" else "#ffffff"
                setTextColor(Color.parseColor(color))
                val textStyle = if (assistant) Typeface.NORMAL else Typeface.BOLD
                setTypeface(null, textStyle)
            }
            indicators.lastOrNull()?.apply {
                val color = if (assistant) "#ffffff" else "#D1D1D1"
                setTextColor(Color.parseColor(color))
                val textStyle = if (assistant) Typeface.BOLD else Typeface.NORMAL
                setTypeface(null, textStyle)
            }
            // On page 0 only the assistant count is visible, and on page 1 only the waiting count.
            findViewById<RTextView>(R.id.tv_assistant_amount).isVisible = !assistant
            findViewById<RTextView>(R.id.tv_waiting_amount).isVisible = assistant
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        findViewById<ViewPager2>(R.id.vp_apply).adapter = pageAdapter
        subscribe(viewModel.assistantList()) { list ->
            findViewById<RTextView>(R.id.tv_assistant_amount).alpha = if ((list?.size ?: 0) > 0) {
                1f
            } else 0f
            findViewById<RTextView>(R.id.tv_assistant_amount).text = "${list?.size ?: 0}"
        }
        subscribe(viewModel.waitingList()) { list ->
            findViewById<RTextView>(R.id.tv_waiting_amount).alpha = if ((list?.size ?: 0) > 0) {
                1f
            } else 0f
            findViewById<RTextView>(R.id.tv_waiting_amount).text = "${list?.size ?: 0}"
        }
        // Uses the lists' values only once, at setup: with no waiting applicants but some
        // assistant entries, the dialog opens on the assistant page. Later list updates do not
        // switch pages.
        if (viewModel.waitingList().value.isNullOrEmpty() &&
            !viewModel.assistantList().value.isNullOrEmpty()
        ) {
            lifecycleScope.launch {
                // switch to the assistant page after a short delay
                delay(480)
                withContext(Dispatchers.Main) {
                    findViewById<ViewPager2>(R.id.vp_apply).setCurrentItem(1, true)
                }
            }
        }
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // Registration here is paired with the unregister in onDestroyView, so the listener never
        // outlives the view.
        findViewById<ViewPager2>(R.id.vp_apply).registerOnPageChangeCallback(pageListener)
        findViewById<TextView>(R.id.tab_assistant).setOnClickListener {
            findViewById<ViewPager2>(R.id.vp_apply).setCurrentItem(1)
        }
        findViewById<TextView>(R.id.tab_waiting).setOnClickListener {
            findViewById<ViewPager2>(R.id.vp_apply).setCurrentItem(0)
        }
    }

    private val pageAdapter by lazy { PageAdapter(this) }
    /**
     * Array order matches page indices: index 0 is the waiting tab and the last is the assistant
     * tab.
     */
    private val indicators: Array<TextView> by lazy {
        arrayOf(findViewById<TextView>(R.id.tab_waiting), findViewById<TextView>(R.id.tab_assistant))
    }

    override fun onDestroyView() {
        // Runs before super so the ViewPager2 can still be found in the root view.
        findViewById<ViewPager2>(R.id.vp_apply).unregisterOnPageChangeCallback(pageListener)
        super.onDestroyView()
    }

    /**
     * The view model is obtained from the host activity rather than from this dialog.
     */
    private val viewModel by lazy { getHostActivity().createViewModel(FloatIslandVM::class.java) }

    private val pageListener by lazy { PageChangeListener() }

    /**
     * Looks up each view in mRootView on every call; nothing is cached, except through the lazy
     * fields.
     */
    private fun <T : View> findViewById(id: Int): T = mRootView.findViewById(id)

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_apply_members
}
