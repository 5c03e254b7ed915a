/*
 * Shows a list of recommended challenges in a RecyclerView and switches it with a loading or error
 * panel, all driven by the host's MoodWarehouseVM. onInitData binds the adapter and observes
 * recommendList and loadingState. onInitListener wires the retry button to reload the list, and
 * wires item and join-button taps to routing. Both kinds of tap go through openChallengeDetail,
 * which picks an album or challenge route. applyLoadingState restyles the text, the background
 * view and the adapter, and an atomic flag makes a repeated call with the same value do nothing.
 */
package com.quanetia.xindao.dailychallenge.mood.warehouse

import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.cookielib.gone
import com.quanetia.cookielib.invisible
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.visible
import com.quanetia.loading.LoadStatus
import com.quanetia.ui.click
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.mood.MoodWarehouseVM
import com.quanetia.xindao.dailychallenge.mood.WarehouseAdapter
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.path.ChallengeRouter
import com.quanetia.xindao.route.util.trackEvent
import com.ruffian.library.widget.RTextView
import com.ruffian.library.widget.RView
import java.util.concurrent.atomic.AtomicBoolean

class WHContentVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_dailychallenge_vc_warehouse_content) {

    /**
     * Fetched lazily from the parent host on first use, so it is resolved by the host rather than
     * created here.
     */
    private val viewModel: MoodWarehouseVM by lazy { parent.getViewModel(MoodWarehouseVM::class.java) }
    private val adapter: WarehouseAdapter by lazy { WarehouseAdapter() }
    /**
     * Holds the last style applied by applyLoadingState and starts as false.
     */
    private val loading = AtomicBoolean(false)

    override fun onInitData() {
        super.onInitData()
        root.findViewById<RecyclerView>(R.id.rv_entry_rc).adapter = adapter
        // Each emission replaces the adapter's whole list.
        observe(viewModel.recommendList) {
            adapter.setList(it)
        }
        observe(viewModel.loadingState) {
            // A null state is ignored, so the views keep whatever the previous state set.
            if (it == null) return@observe
            when (it.status) {
                LoadStatus.SHOW -> {
                    // The list is made invisible rather than gone, so it keeps its layout space
                    // while the empty panel shows the spinner and message.
                    root.findViewById<RecyclerView>(R.id.rv_entry_rc).invisible()
                    root.findViewById<LinearLayout>(R.id.ll_entry_empty).visible()
                    root.findViewById<ProgressBar>(R.id.pb_loading).visible()
                    root.findViewById<TextView>(R.id.tv_entry_error).text = "努力加载中..."
                    root.findViewById<RTextView>(R.id.btn_entry_retry).gone()
                }
                // The error state reuses the same panel, but hides the spinner and shows the retry
                // button.
                LoadStatus.ERROR -> {
                    root.findViewById<RecyclerView>(R.id.rv_entry_rc).invisible()
                    root.findViewById<TextView>(R.id.tv_entry_error).text = "网络好像不太好呢"
                    root.findViewById<ProgressBar>(R.id.pb_loading).gone()
                    root.findViewById<LinearLayout>(R.id.ll_entry_empty).visible()
                    root.findViewById<RTextView>(R.id.btn_entry_retry).visible()
                }
                else -> {
                    // Any other status hides the whole panel and shows the list; the spinner and
                    // retry button are left as they were because the panel hides them.
                    root.findViewById<LinearLayout>(R.id.ll_entry_empty).gone()
                    root.findViewById<RecyclerView>(R.id.rv_entry_rc).visible()
                }
            }
        }
        applyLoadingState(false)
    }

    override fun onInitListener() {
        super.onInitListener()
        root.findViewById<RTextView>(R.id.btn_entry_retry).click {
            // A reload's progress reaches this view only through the loadingState observer above.
            viewModel.getRecommendList()
        }

        // The safe cast turns an item of another type into null, and openChallengeDetail then
        // returns without routing, but the event below is still tracked.
        adapter.setOnItemClickListener { itemAdapter, _, position ->
            openChallengeDetail(itemAdapter.getItem(position) as? ChallengeSubDetail)
            trackEvent("XQC0032")
        }
        // Without this registration the child click listener never receives taps on btn_join.
        adapter.addChildClickViewIds(R.id.btn_join)
        adapter.setOnItemChildClickListener { itemAdapter, view, position ->
            if (view.id == R.id.btn_join) {
                openChallengeDetail(itemAdapter.getItem(position) as? ChallengeSubDetail, autoJoin = true)
            }
        }
    }

    private fun applyLoadingState(isLoading: Boolean) {
        // Returns early when the requested state is already applied.
        if (loading.get() == isLoading) return
        loading.set(isLoading)

        // The text is near-white while loading and gray otherwise.
        val textColor = if (isLoading) 0xFFFEFEFE.toInt() else 0xFF666666.toInt()
        root.findViewById<TextView>(R.id.tv_entry_error).setTextColor(textColor)

        val vRight = root.findViewById<RView>(R.id.v_back_right).helper
        vRight.setBackgroundColorNormalArray(
            if (isLoading) {
                // The second entry has the same RGB with no alpha byte, so 0x5E7591 is fully
                // transparent.
                intArrayOf(0xFF5E7591.toInt(), 0x5E7591.toInt())
            } else {
                intArrayOf(0xFFFFFFFF.toInt(), 0xFFFFFF.toInt())
            }
        )

        adapter.setLoading(isLoading)
    }

    /**
     * Returns on a null detail. isAlbum chooses the album route; otherwise the challenge route is
     * used, and only that route receives routeFlag. Both routes pass the detail id and the user
     * challenge info id, which is null when that info is absent. Both also add "extras_style",
     * which is 4 when autoJoin is set and 0 otherwise.
     */
    private fun openChallengeDetail(
        detail: ChallengeSubDetail?,
        autoJoin: Boolean = false,
        routeFlag: Boolean = false
    ) {
        detail ?: return
        if (detail.isAlbum) {
            ChallengeRouter.goAlbumDetail(detail.id, detail.userChallengeInfo?.id, context) {
                withInt(
                    "extras_style",
                    if (autoJoin) 4 else 0
                )
            }
        } else {
            ChallengeRouter.goChallengeDetail(
                detail.id,
                detail.userChallengeInfo?.id,
                routeFlag,
                context
            ) {
                withInt(
                    "extras_style",
                    if (autoJoin) 4 else 0
                )
            }
        }
    }
}
