/*
 * Singleton function that returns a new, empty ArrayList of IMSubscribeBodyBean on each call, so
 * callers never share a list.
 */
package com.quanetia.xindao.im.order

import com.quanetia.xindao.entity.chat.IMSubscribeBodyBean

internal class SubscribeListFactoryAlt private constructor() :
    () -> ArrayList<IMSubscribeBodyBean> {

    override fun invoke(): ArrayList<IMSubscribeBodyBean> {
        return ArrayList()
    }

    companion object {
        val instance = SubscribeListFactoryAlt()
    }
}
