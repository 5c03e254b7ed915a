package com.quanetia.xindao.security.fragment

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * The time range (0, 1, 2) picked in ReportTypeDialog for the personal-information collection
 * list of the account center.
 */
class AccountCollectVM : BaseViewModel() {

    val collectTime = Store(0)
}
