/*
 * Copies the activity status from a record response onto the talk info bean, replacing its earlier
 * value.
 */
package com.quanetia.xindao.nighttalk

import com.quanetia.xindao.entity.nighttalk.NightTalkInfoBean
import com.quanetia.xindao.entity.nighttalk.NightTalkRecordResp

internal fun propagateActivityStatus(nightTalkInfo: NightTalkInfoBean, response: NightTalkRecordResp) {
    nightTalkInfo.activityStatus = response.activityStatus
}
