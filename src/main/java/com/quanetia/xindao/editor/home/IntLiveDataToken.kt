/*
 * Gives Kodein a runtime type token for Store<Int>; the suppressions allow naming restricted
 * types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.editor.home

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

class IntLiveDataToken : TypeReference<Store<Int>>()
