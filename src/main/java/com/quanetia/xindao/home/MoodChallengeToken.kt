/*
 * Kodein type token capturing Store<MoodDailyChallengeBean> as a full generic type; the file-level
 * suppressions allow extending Kodein's TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.home

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import org.kodein.type.TypeReference

class MoodChallengeToken : TypeReference<Store<MoodDailyChallengeBean>>()
