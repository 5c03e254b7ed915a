package com.quanetia.xindao.entity.follow

/**
 * Something whose owner can be followed: the owner's uuid and the follow flags both ways
 * (1 yes, 0 no, -1 unknown), which a follow request writes back.
 */
interface Followable {
    val uuid: String?
    var followed: Int
    var beFollowed: Int
}
