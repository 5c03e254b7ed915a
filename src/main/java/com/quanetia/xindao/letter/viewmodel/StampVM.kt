/*
 * Exposes the shared "my_stamp" store and keeps stampCount in step with it. On each emission it
 * sets stampCount to the summed size of stamps whose size is positive. refresh() hands reloading
 * to the stamp service.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.letter.StampDetail
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance
import service.Services

class StampVM : BaseViewModel() {

    val stampList by getAppKodein().instance<Store<List<StampDetail>>>(tag = "my_stamp")

    val stampCount = Store(0)

    init {
        // For example, sizes 2, 0, −1 and 3 count as 5, and a null list gives 0.
        observe(stampList) {
            var count = 0
            it?.forEach { stamp ->
                if (stamp.size > 0) {
                    count += stamp.size
                }
            }
            stampCount.update(count)
        }
    }

    fun refresh(force: Boolean = false) {
        Services.stampService().refresh(force)
    }
}
