/*
 * Kodein type token for Store<String>, keeping the String argument despite erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store

import org.kodein.type.TypeReference

class StringLiveType : TypeReference<Store<String>>()
