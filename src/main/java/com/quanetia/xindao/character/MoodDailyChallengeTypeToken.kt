/*
 * Captures the full generic type Store<MoodDailyChallengeBean> as a Kodein TypeReference, so it
 * survives type erasure at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.character

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import org.kodein.type.TypeReference

class MoodDailyChallengeTypeToken : TypeReference<Store<MoodDailyChallengeBean>>()
