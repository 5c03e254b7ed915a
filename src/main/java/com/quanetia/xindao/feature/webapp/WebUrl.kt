/*
 * Builds encoded query strings and carries '#' through query values: parseUri escapes it to %23
 * and getDecodedParam turns it back.
 */
package com.quanetia.xindao.feature.webapp

import android.net.Uri
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * 将请求构造为URL参数
 * [params] 参数值
 * [paramsEncoding] 参数组装时的编码方式
 */
fun buildQuery(
    params: Map<String?, String?>,
    paramsEncoding: String
): String? {
    val encodedParams = StringBuilder()
    try {
        // Entries with a null key or value are skipped, and every kept pair ends with '&'. So
        // {a=1, b=2} gives "a=1&b=2&", and an empty map gives an empty string.
        for ((key, value) in params) {
            if (key == null || value == null) {
                continue
            }
            encodedParams.append(URLEncoder.encode(key, paramsEncoding))
            encodedParams.append('=')
            encodedParams.append(URLEncoder.encode(value, paramsEncoding))
            encodedParams.append('&')
        }
        return encodedParams.toString()
    } catch (uee: UnsupportedEncodingException) {
        throw RuntimeException("Encoding not supported: $paramsEncoding", uee)
    }

}

/**
 * 处理url参数中含#的情况
 */
fun String.parseUri(): Uri = Uri.parse(replace("#", "%23"))

/**
 * 获取URL参数并处理其中的#
 */
fun Uri.getDecodedParam(key: String): String? = getQueryParameter(key)?.replace("%23", "#")
