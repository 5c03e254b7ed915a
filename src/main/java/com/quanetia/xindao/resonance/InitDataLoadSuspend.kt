/*
 * Suspending wrapper that only forwards the response to loadData.
 */
package com.quanetia.xindao.resonance

import com.quanetia.xindao.entity.resonance.LatestResonancesResp

/**
 * 加载最新共鸣数据
 */
private suspend fun HomeRsnFrag.initDataLoad(resp: LatestResonancesResp) {
    loadData(resp)
}
