package com.quanetia.xindao.editor.home

import com.quanetia.cookielib.livedata.Store
import org.kodein.type.TypeReference

/**
 * 类型令牌：Store<Int>
 */
class IntLiveDataToken : TypeReference<Store<Int>>()
