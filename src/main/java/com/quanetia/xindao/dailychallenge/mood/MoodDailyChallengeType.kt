/*
 * Wraps the generic type LiveDataStore<MoodDailyChallengeBean> in a Kodein TypeReference subclass,
 * so its type argument can still be read at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.dailychallenge.mood

import com.quanetia.cookielib.livedata.LiveDataStore
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import org.kodein.type.TypeReference

class MoodDailyChallengeType : TypeReference<LiveDataStore<MoodDailyChallengeBean>>()
