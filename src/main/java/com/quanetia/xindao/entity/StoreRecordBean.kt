package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** A host-coin (小云星) record, gained or spent; its id is the next page's cursor. */
@Keep
class StoreRecordBean(val id: String? = null)
