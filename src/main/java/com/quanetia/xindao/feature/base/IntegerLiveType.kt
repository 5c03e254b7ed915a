/*
 * Kodein type token for Store<Int>, keeping the Int argument despite generic erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store

import org.kodein.type.TypeReference

class IntegerLiveType : TypeReference<Store<Int>>()
