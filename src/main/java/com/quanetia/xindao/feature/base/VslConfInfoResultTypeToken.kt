/*
 * Type token for UserPreference<VslConfInfoBean>, capturing the generic argument Kodein needs to
 * match this binding.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreference
import com.quanetia.xindao.entity.visualize.VslConfInfoBean
import org.kodein.type.TypeReference

class VslConfInfoResultTypeToken: TypeReference<UserPreference<VslConfInfoBean>>()
