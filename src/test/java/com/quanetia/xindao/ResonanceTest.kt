/*
 * Covers resonance screens and the looping row layout manager. One test expects the halo container
 * on the resonance page to hold a single child after a server match. Another opens the message
 * centre's interact tab, taps the resonance notice, and checks that liking in ResonanceDialog
 * disables the button and records a follow on the server. The last two put a bare RecyclerView
 * with LooperLayoutManager in a plain activity. They check that scrolling either way keeps both
 * edges covered and that clearing the items removes every child.
 */
package com.quanetia.xindao

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.MessageEndpoints
import com.quanetia.stub.backend.ResonanceEndpoints
import com.quanetia.xindao.resonance.HomeMainRsnFrag
import com.quanetia.xindao.resonance.detail.ResonanceDialog
import com.quanetia.xindao.resonance.widget.LooperLayoutManager
import com.quanetia.xindao.route.page.DetailNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResonanceTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aNewResonanceLightsTheHaloOnTheResonanceHome() {
        backend.user("13900240002", "晚风")
        backend.user("13900240001", "海岛")
        ResonanceEndpoints.match(backend.server, "13900240001", "13900240002", "m1")
        val home = open("/home/app_home")
        val rsn = { home.supportFragmentManager.fragments.filterIsInstance<HomeMainRsnFrag>().firstOrNull() }
        await { rsn()?.view?.findViewById<ViewGroup>(R.id.fl_rsn_root)?.childCount == 1 }
    }

    @Test
    fun theResonanceNoticeShowsTheMatchedUserAndALikeFollowsThem() {
        val other = backend.user("13900240004", "晚风")
        backend.user("13900240003", "海岛")
        // match returns the id that the notice's extra JSON carries as extraId, which links the
        // notice to this match.
        val id = ResonanceEndpoints.match(backend.server, "13900240003", "13900240004", "m1")
        MessageEndpoints.notifyMood(backend.server, "13900240003", 2, 43, "你们产生了共鸣", """{"extraId":"$id"}""")
        val centre = started { DetailNavigator.openMessage(null) }
        centre.findViewById<TextView>(R.id.tab_interact).tap()
        // The messages list is the first child of fl_messages, cast to RecyclerView.
        val list = centre.findViewById<FrameLayout>(R.id.fl_messages).getChildAt(0) as RecyclerView
        await { list.childCount == 1 }
        list.getChildAt(0).tap()
        val dialog = { centre.supportFragmentManager.fragments.filterIsInstance<ResonanceDialog>().firstOrNull()?.view }
        await { dialog()?.findViewById<TextView>(R.id.tv_rsn_user)?.text?.toString() == "晚风" }
        dialog()!!.findViewById<TextView>(R.id.btn_rsn_like).tap()
        // The like button turning disabled shows the tap was handled before the server follow is
        // checked.
        await { !dialog()!!.findViewById<TextView>(R.id.btn_rsn_like).isEnabled }
        await { ResonanceEndpoints.follows(backend.server, "13900240003", other) }
    }

    @Test
    fun theLoopingRowKeepsBothEdgesCoveredWhileItScrolls() {
        val row = loopingRow(MutableList(5) { it })
        // After the first scroll, the lefts run -80, 40, 160 and 280, so the smallest left is -80
        // and the largest right is 400, which counts as covered.
        val covered = { (0 until row.childCount).minOf { row.getChildAt(it).left } <= 0 && (0 until row.childCount).maxOf { row.getChildAt(it).right } >= 300 }
        // items 120 wide in a row 300 wide: the third ends 60 past the right edge, a scroll by 80 brings the fourth in
        row.scrollBy(80, 0)
        assertTrue(covered())
        // the first now starts 80 before the left edge, a scroll back by 100 brings the last in before it
        row.scrollBy(-100, 0)
        assertTrue(covered())
    }

    @Test
    fun theLoopingRowEmptiesWithItsItems() {
        val items = MutableList(5) { it }
        val row = loopingRow(items)
        items.clear()
        // Idling the main looper after notifyDataSetChanged lets the layout pass run before the
        // children are counted.
        row.adapter!!.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, row.childCount)
    }

    /** A looping row 300 wide of [items] 120 wide each, laid out. */
    private fun loopingRow(items: List<Int>): RecyclerView {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val row = RecyclerView(host)
        row.layoutManager = LooperLayoutManager()
        row.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(120, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            // items.size is read on every call, so clearing the list takes effect once the adapter
            // is notified.
            override fun getItemCount() = items.size
        }
        // The row is fixed at 300 by 100 inside a FrameLayout, which gives the edges the scroll
        // test measures against.
        host.setContentView(FrameLayout(host).apply { addView(row, FrameLayout.LayoutParams(300, 100)) })
        // Idling runs the pending layout, so the row already has children when it is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return row
    }
}
