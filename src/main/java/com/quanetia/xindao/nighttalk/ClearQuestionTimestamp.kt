/*
 * Clears the talk info's question timestamp by setting it to null.
 */
package com.quanetia.xindao.nighttalk

import com.quanetia.xindao.entity.nighttalk.NightTalkInfoBean

internal fun adjustQuestionTimestamp(nightTalkInfo: NightTalkInfoBean) {
    nightTalkInfo.questionTimestamp = null
}
