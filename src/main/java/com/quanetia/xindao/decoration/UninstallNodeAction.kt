/*
 * Uninstalls one furniture node: switches the site view by node id, then clears the site of the
 * first listed furniture whose product id equals info.id.
 */
package com.quanetia.xindao.decoration

import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.furniture.FurnitureInfo
import com.quanetia.xindao.entity.furniture.InstallNode
import timber.log.Timber

class UninstallNodeAction(
    private val node: InstallNode,
    private val vm: DecorationVM,
    private val info: FurnitureInfo,
) {

    fun uninstall(item: Any?) {
        with(node.id) {
            // Only 0-1 and 1-1 switch the site; any other id shows a toast instead.
            when (this) {
                "0-1" -> vm.siteState.setSite("floor")
                "1-1" -> vm.siteState.setSite("wall")
                else -> ToastUtils.showToast("家具已收起")
            }
        }
        val target = vm.furnitureList.value
            ?.firstOrNull {
                it.product?.id == info.id
            }
        target?.let {
            vm.furnitureList.modify { _ ->
                it.installedSite = null
            }
        }
        // Logged after clearing, so a matched item's site id prints null.
        Timber.d("uninstall: ${target?.product?.name} ${target?.installedSite?.id}")
    }
}
