/*
 * Sends a like through the egg service, passing the values held in the answer id, guide id and
 * amount refs when it runs.
 */
package com.quanetia.xindao.nighttalk

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import kotlin.jvm.internal.Ref

internal suspend fun HttpServiceManager.routeLikeContent(
    answerId: Ref.ObjectRef<String?>,
    guideId: Ref.ObjectRef<String?>,
    amount: Ref.IntRef
): ResponseEntity<Any>? =
    eggService.likeContent(answerId.element, guideId.element, amount.element)
