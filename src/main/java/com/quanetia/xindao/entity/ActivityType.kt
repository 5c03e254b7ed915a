package com.quanetia.xindao.entity

/**
 * Values run consecutively from 0, one per new-user section.
 */
object ActivityType {
  const val TYPE_BANNER = 0 //新人Banner
  const val TYPE_CHAT = 1   //新人闲聊
  const val TYPE_ARTICLE= 2 //新人推荐
  const val TYPE_POST   = 3 //新人互助
}
