/*
 * Draws the island on the treasure cover and, for the owner, a treasure box while lotteryFlag is
 * 1. The island data comes from an IslandTreasureViewModel obtained through viewModelOwner().
 * Opening the box and its reward event go through this controller's TreasureVM. observeData
 * registers the observers first and then asks for the owner's island or the visited user's island.
 */
package com.quanetia.xindao.treasure.widget

import android.widget.ImageView
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.ui.onClick
import com.quanetia.util.ToastUtil
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.island.IslandView
import com.quanetia.xindao.treasure.IslandTreasureViewModel
import com.quanetia.xindao.treasure.R

/**
 * The island on the treasure cover, scaled to its growth, with the treasure box on the owner's
 * island while its lottery is open (lotteryFlag 1). A visitor sees the island of [userId].
 */
class IslandTreasureVC(
    parent: ViewModelHost,
    private val isOwner: Boolean,
    private val isVisitor: Boolean,
    private val userId: String?
) : BaseViewController(parent, R.layout.mdr_island_treasure_vc_treasure) {

    /**
     * TreasureVM comes from this controller's getViewModel, while IslandTreasureViewModel comes
     * from viewModelOwner().
     */
    private val treasureVM by lazy { getViewModel(TreasureVM::class.java) }
    private val islandVM by lazy { obtainViewModel(viewModelOwner(), IslandTreasureViewModel::class.java) }

    /**
     * Both axes get the same factor, so the island keeps its shape. For example, 0.8 draws it at
     * 80% of its size.
     */
    fun setIslandScale(scale: Float) {
        rootView.findViewById<IslandView>(R.id.iv_treasure_island).run {
            scaleX = scale
            scaleY = scale
        }
    }

    override fun initView() {
        super.initView()
        rootView.findViewById<ImageView>(R.id.iv_treasure_box).onClick { treasureVM.openTreasureBox() }
    }

    override fun observeData() {
        super.observeData()
        // The flag passed to islandInfo is true only for an owner who is not visiting. For
        // example, isOwner true with isVisitor false gives true, and any visitor gives false.
        observe(islandVM.islandInfo(isOwner && !isVisitor)) {
            rootView.findViewById<IslandView>(R.id.iv_treasure_island)
                .updateIsland(it.growingScore, it.moodScore, it.islandWeather?.type)
            rootView.findViewById<ImageView>(R.id.iv_treasure_box).visibility =
                if (isOwner && it.islandGrowing?.lotteryFlag == 1) android.view.View.VISIBLE else android.view.View.GONE
        }
        // A reward without a desc shows the fallback text 宝箱已打开.
        observeEvent(treasureVM.getRewardEvent()) { ToastUtil.show(it?.desc ?: "宝箱已打开") }
        // the owner's own island, or the visited one
        if (!isVisitor) islandVM.requestIslandDetail() else if (!userId.isNullOrEmpty()) islandVM.requestIslandDetail(userId)
    }
}
