/*
 * Factory sharing its type alias's name that returns a postcard filler; the filler serializes the
 * bean with GsonHelper into the extras_append string extra.
 */
package com.quanetia.xindao.dailychallenge.album.widget

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean

typealias PublishMoodExtras = (Postcard) -> Unit

fun PublishMoodExtras(bean: MoodDailyChallengeBean): PublishMoodExtras = { postcard ->
    postcard.withString("extras_append", GsonHelper.toJson(bean))
}
