package com.quanetia.xindao.egg

import com.quanetia.util.json.JsonTypeToken

/**
 * 用于 JSON 解析时的类型标记，解决类型擦除问题。
 */
class StringSetTypeToken : JsonTypeToken<Set<String?>?>()
