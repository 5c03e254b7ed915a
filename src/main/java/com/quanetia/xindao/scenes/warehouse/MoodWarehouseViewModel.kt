package com.quanetia.xindao.scenes.warehouse

import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.DateTimeUtils
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.route.util.timeProvider2
import java.util.Calendar

/**
 * The mood warehouse a month at a time: the current month first, earlier months while the server
 * says older moods exist, later ones up to the current month.
 */
class MoodWarehouseViewModel : BaseViewModel() {

    val warehouseState = Store<MoodWarehouseState>()

    /** The loading view's retry reloads the month shown. */
    val refreshTrigger get() = retry

    private val shownMonth = Calendar.getInstance().apply { timeInMillis = timeProvider2.serverTime }

    private fun isCurrentMonth(): Boolean {
        val now = Calendar.getInstance().apply { timeInMillis = timeProvider2.serverTime }
        return now[Calendar.YEAR] == shownMonth[Calendar.YEAR] && now[Calendar.MONTH] == shownMonth[Calendar.MONTH]
    }

    fun refresh() {
        val month = shownMonth[Calendar.MONTH] + 1
        request({ moodServiceView.moodWarehouseList(DateTimeUtils.formatDate(shownMonth.time, "yyyy-MM")) },
            success = { bean ->
                warehouseState.emit(MoodWarehouseState(bean, month, bean?.hasNext() == true, !isCurrentMonth()))
            },
            error = { _, _ ->
                warehouseState.emit((warehouseState.value ?: MoodWarehouseState()).copy(status = LoadState.FAIL))
            })
    }

    /** Moves [step] months back (negative) or forward, where the state allows it. */
    fun switchMonth(step: Int) {
        val state = warehouseState.value ?: return
        if ((step < 0 && !state.hasPrevious) || (step > 0 && !state.hasNext)) return
        shownMonth.add(Calendar.MONTH, step)
        refresh()
    }

    /** An edited mood shows its new mood and container in its row. */
    fun updateMood(mood: MoodBean) {
        val list = warehouseState.value?.bean?.moodList ?: return
        val index = list.indexOfFirst { it.id == mood.id }
        if (index < 0) return
        list[index] = list[index].copy(moodIcon = mood.moodTag?.icon, unlockIcon = mood.userContainer?.unlockIcon)
        warehouseState.value?.let { warehouseState.emit(it.copy()) }
    }
}
