/*
 * Kodein type token for UserPreference<GroupConfMeta?>, not UserPreferenceStore, captured by
 * subclassing so the argument survives erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreference
import com.quanetia.xindao.entity.group.GroupConfMeta
import org.kodein.type.TypeReference

class GroupConfMetaHolderType : TypeReference<UserPreference<GroupConfMeta?>>()
