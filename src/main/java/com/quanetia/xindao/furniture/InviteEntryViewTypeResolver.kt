/*
 * Picks the adapter view type for each FurnitureBean from its isInviteEntry flag; a null flag
 * counts as false, so that item gets the ordinary type.
 */
package com.quanetia.xindao.furniture

import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate

internal class InviteEntryViewTypeResolver : BaseMultiTypeDelegate<FurnitureBean>() {

    // Invite entries use view type 200, all other items 100.
    override fun getItemType(data: List<FurnitureBean>, position: Int): Int =
        if (data[position].isInviteEntry == true) 200 else 100
}
