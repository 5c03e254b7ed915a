/*
 * Holds challenge detail plus a page list and current index for the diary screen. loadData fetches
 * the detail by note id and updateDetail takes one already in hand; both hand it to the parent's
 * setChallengeDetail and push any dailyChallengeVO into challengeSubDetail.
 */
package com.quanetia.xindao.dailychallenge.diary

import com.quanetia.xindao.feature.http.getChallengeServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.dailychallenge.detail.BaseChallengeDetailVM
import com.quanetia.xindao.entity.challenge.ChallengeDetailResp

class DiaryPageVM : BaseChallengeDetailVM() {

    val pageList = Store<List<String>>()
    val pageIdx = Store<Int>()

    fun loadData(noteId: String) {
        //带默认值的
        request<ChallengeDetailResp>({ getChallengeServiceView().getChallengeDetail(noteId) }, {
            setChallengeDetail(it)  //调用父类
            val backup = it?.dailyChallengeVO
            if (backup != null) {
                challengeSubDetail.update(backup)
            }
        })
    }

    fun updateDetail(info: ChallengeDetailResp?) {
        // A null detail is ignored, leaving every store unchanged.
        if (info == null) return
        setChallengeDetail(info)  //调用父类
        val backup = info.dailyChallengeVO
        if (backup != null) {
            challengeSubDetail.update(backup)
        }
    }

    fun setPageData(target: String, list: List<String>?) {
        pageList.update(list ?: listOf(target))
        // A null list gives index 0 into the single-item list above; target "b" in ["a","b"] gives
        // 1.
        pageIdx.update(list?.indexOf(target) ?: 0)
    }

}
