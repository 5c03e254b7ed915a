package com.quanetia.xindao.feature.http

import com.google.gson.Gson

/**
 * 对象转 Json
 *
 */
fun toJson(obj: Any) = Gson().toJson(obj)
