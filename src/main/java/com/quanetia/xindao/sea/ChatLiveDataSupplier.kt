/*
 * Supplies a LiveData observer for group-and-number pairs that ignores every value it receives,
 * including null.
 */
package com.quanetia.xindao.sea

import androidx.lifecycle.Observer
import com.quanetia.xindao.entity.group.GroupInfoBean

object ChatLiveDataSupplier : () -> Observer<Pair<GroupInfoBean, Int>> {
    private fun ignoreChange(groupInfoBean: Pair<GroupInfoBean, Int>?) {
        // 不处理
    }

    override fun invoke(): Observer<Pair<GroupInfoBean, Int>> = Observer { ignoreChange(it) }
}
