/*
 * Backs stamp selection. Only stamps with a positive size are copied from the shared "my_stamp"
 * store into myStampList. tempStamp holds a pending choice, and selectTempStamp() commits it into
 * selectedStore. selectStamp() runs the filter, the lookup and the commit in one call.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.StampDetail
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

class StampPickerVM : BaseViewModel() {

    /**
     * This is the same tagged store that StampVM exposes as stampList.
     */
    private val stampListStore by getAppKodein().instance<Store<List<StampDetail>>>(tag = "my_stamp")

    val selectedStore = Store<StampDetail?>()
    val myStampList = Store<List<StampDetail>>()
    val tempStamp = Store<StampDetail>()

    fun selectTempStamp() {
        selectedStore.update(tempStamp.value)
    }

    fun filterValidStamps() {
        // If the shared store has no value yet, myStampList keeps its previous contents.
        stampListStore.value?.filter { it.size > 0 }?.let {
            myStampList.update(it)
        }
    }

    /**
     * Returns true only if stampId matches a stamp with size above zero. That stamp gets hours as
     * deliveryHours and becomes both temp and selected.
     */
    fun selectStamp(stampId: String?, hours: Int): Boolean {
        if (stampId == null) return false
        // The filter is re-run first, so the lookup sees the latest shared list.
        filterValidStamps()
        myStampList.value?.let { stamps ->
            if (stamps.isEmpty()) return false
            stamps.firstOrNull { it.id == stampId }?.let { stamp ->
                stamp.deliveryHours = hours
                tempStamp.update(stamp)
                selectTempStamp()
                return true
            }
        }
        return false
    }

    fun ensureSelectedStamp() {
        if (selectedStore.value == null) {
            selectedStore.notifyChange()
        }
    }

    fun setTempStamp(stamp: StampDetail) {
        tempStamp.update(stamp)
    }
}
