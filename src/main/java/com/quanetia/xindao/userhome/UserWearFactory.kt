/*
 * A singleton function object that builds a new UserWearFrag on every call.
 */
package com.quanetia.xindao.userhome

object UserWearFactory : () -> UserWearFrag {
    override fun invoke() = UserWearFrag()
}
