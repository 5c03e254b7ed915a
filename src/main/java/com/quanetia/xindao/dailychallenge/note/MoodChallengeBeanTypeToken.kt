/*
 * Captures the full generic type Store<MoodDailyChallengeBean> as a Kodein TypeReference, and the
 * suppressions silence the visibility errors that extending it raises.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.dailychallenge.note

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import org.kodein.type.TypeReference

class MoodChallengeBeanTypeToken : TypeReference<Store<MoodDailyChallengeBean>>()
