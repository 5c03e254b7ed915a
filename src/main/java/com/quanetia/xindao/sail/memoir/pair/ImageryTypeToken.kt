package com.quanetia.xindao.sail.memoir.pair

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.UserImageryBean
import org.kodein.type.n_2

/**
 * Kodein type token for Store<UserImageryBean>.
 */
class ImageryTypeToken : n_2<Store<UserImageryBean>>()
