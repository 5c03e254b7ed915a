/*
 * A predicate that matches comments whose unique field equals the given id.
 */
package com.quanetia.xindao.post.detail

import com.quanetia.xindao.entity.IBaseComment

internal class UniqueIdMatcher(private val uniqueId: String) : (IBaseComment) -> Boolean {

    override fun invoke(item: IBaseComment): Boolean = item.unique == uniqueId
}
