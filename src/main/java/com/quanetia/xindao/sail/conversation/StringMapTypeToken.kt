/*
 * Keeps Store<LinkedHashMap<String, String>> as a full generic type at runtime through this
 * subclass's superclass type argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.sail.conversation

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference
import java.util.LinkedHashMap

internal class StringMapTypeToken: TypeReference<Store<LinkedHashMap<String, String>>>()
