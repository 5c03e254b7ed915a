/*
 * Kodein type token for a UserPreferenceStore of a list whose EnvSceneBean elements may be null.
 * Subclassing TypeReference keeps this nested generic type available at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.group.EnvSceneBean
import org.kodein.type.TypeReference

class EnvSceneListStateType : TypeReference<UserPreferenceStore<List<EnvSceneBean?>>>()
