/*
 * Loads one user's letter pages into the inherited paged list, using the nested letter id of the
 * last loaded item as the next-page cursor. setUser must run first: until userid is non-null,
 * initData and reload send no request. removeById drops the first item whose nested letter id
 * matches, only in local state.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.letter.LetterPageInfo
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.letter.R

class WorriesStoreVM : ListLoadMoreVM<LetterPageInfo>() {

    var userid: String? = null
        private set

    fun setUser(uuid: String?) {
        userid = uuid
    }

    // id is the paging cursor; null loads the first page
    private fun getWorriesList(id: String?) {
        // Returning here sends no request and changes no state, so a reload with hasMore true
        // posts nothing to loadMoreState either.
        if (userid == null) return
        launchRequest({ letterServiceView.getUserLetterList(userid!!, id) }, {
            loadMore(it, id != null)
        }, empty = EmptyConfig(R.drawable.mdr_letter_ic_empty_holder_light, "快去倾诉烦恼吧"))
    }

    fun removeById(letterId: String?) {
        val find = list.value?.find { it.letter.id == letterId }
        if (find != null) list.modify { remove(find) }
    }

    override fun reload() {
        if (hasMore) {
            getWorriesList(list.value!!.lastOrNull()?.letter?.id)
        } else {
            loadMoreState.post(LoadState.END)
        }
    }

    override fun initData(showLoading: Boolean) {
        getWorriesList(null)
    }
}
