package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep

/** The installed sites, with the md5 the next request sends to skip an unchanged list. */
@Keep
class SceneSiteResp(val md5: String? = null, val list: List<InstallSite>? = null) {
    fun isEmpty() = list.isNullOrEmpty()
}
