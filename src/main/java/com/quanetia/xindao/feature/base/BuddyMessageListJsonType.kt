/*
 * JSON type token that keeps the List<BuddyMessageBean> element type at runtime.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.util.json.JsonTypeToken
import com.quanetia.xindao.entity.user.BuddyMessageBean

class BuddyMessageListJsonType : JsonTypeToken<List<BuddyMessageBean>>()
