/*
 * Marks the view model as loading, then runs prepareScene, loadData and getBGMZoom strictly in
 * that order.
 */
package com.quanetia.xindao.resonance

import com.quanetia.xindao.entity.resonance.LatestResonancesResp

/**
 * 标记状态后依次准备场景、加载最新共鸣数据
 */
private suspend fun HomeRsnFrag.initDataFlow(resp: LatestResonancesResp) {
    vm.loading().update(true)
    prepareScene()
    loadData(resp)
    getBGMZoom()
}
