/*
 * Kodein type token for a UserPreferenceStore of LatestResonancesResp, so DI can tell it apart
 * from other stores.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.resonance.LatestResonancesResp

import org.kodein.type.TypeReference

class LatestResonancesRespType : TypeReference<UserPreferenceStore<LatestResonancesResp>>()
