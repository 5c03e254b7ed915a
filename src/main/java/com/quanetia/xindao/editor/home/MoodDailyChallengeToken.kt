/*
 * Declares a Kodein type token that keeps the full generic type Store<MoodDailyChallengeBean>
 * available at runtime despite erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.editor.home

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import org.kodein.type.TypeReference

class MoodDailyChallengeToken : TypeReference<Store<MoodDailyChallengeBean>>() {
}
