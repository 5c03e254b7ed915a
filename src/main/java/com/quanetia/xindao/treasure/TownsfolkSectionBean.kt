package com.quanetia.xindao.treasure

import com.quanetia.xindao.entity.island.TownsfolkLogBean

/** A row of the townsfolk log: a day header with its [time], or one [log]. */
data class TownsfolkSectionBean(val isHeader: Boolean, val time: Long? = null, val log: TownsfolkLogBean? = null)
