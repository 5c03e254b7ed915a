package com.quanetia.xindao.moodask

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta
import org.kodein.type.n_2

/**
 * Subclass fixes the full type argument Store<GroupConfMeta> in its supertype.
 */
class GroupConfMetaTypeToken : n_2<Store<GroupConfMeta>>()
