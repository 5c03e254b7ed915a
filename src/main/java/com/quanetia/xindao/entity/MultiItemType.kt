/*
 * Sets negative list view-type ids: section -101, date -100, footer -99, normal -98.
 */
package com.quanetia.xindao.entity

/**
 * XinDao multiple item type
 */
object MultiItemType {
  const val TYPE_DATE = -100

  const val TYPE_SECTION = TYPE_DATE - 1

  const val TYPE_FOOTER = TYPE_DATE + 1

  const val TYPE_NORMAL = TYPE_FOOTER + 1

}
