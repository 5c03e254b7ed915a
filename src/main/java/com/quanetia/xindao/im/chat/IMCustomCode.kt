package com.quanetia.xindao.im.chat

/**
 * The `type` of the app's custom group messages (`xindaoCustom.type`) that the room sends itself.
 */
enum class IMCustomCode(val code: Int) {
    /** A member is invited to the talk seat: the body is a talkBody with action 3. */
    IM_GROUP_ADD_SPEAKER(3),
}
