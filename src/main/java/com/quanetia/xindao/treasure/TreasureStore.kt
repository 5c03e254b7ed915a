package com.quanetia.xindao.treasure

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.island.TownsfolkDialogResult
import com.quanetia.xindao.entity.island.TownsfolkInfoBean

/** What the island's townsfolk screens share: the results their dialogs hand back, and a resident's words. */
object TreasureStore {

    private val dialogResult = BaseLiveEvent<TownsfolkDialogResult>()

    fun liveEvent(): BaseLiveEvent<TownsfolkDialogResult> = dialogResult

    /** Shows what [townsfolk] says, e.g. its thanks for a gift. */
    fun showTip(townsfolk: TownsfolkInfoBean, text: String) {
        ToastUtils.showText("${townsfolk.name ?: townsfolk.fullName.orEmpty()}：$text")
    }
}
