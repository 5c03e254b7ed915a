/*
 * Adds an extension that opens a new HostExamDialog over the activity returned by getActivity().
 */
package com.quanetia.xindao.hostexam

import com.quanetia.xindao.feature.base.ui.dialog.show
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 *开通主播入驻弹窗
 */

internal fun KodeinViewElement.showDialog() {
    HostExamDialog().show(getActivity())
}
