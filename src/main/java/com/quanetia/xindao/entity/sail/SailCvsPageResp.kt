/*
 * Wraps one page of voyage list entries; list stays null when absent.
 */
package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

@Keep
class SailCvsPageResp(val list: List<SailCvsDetailBean>? = null)
