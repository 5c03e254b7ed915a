package com.quanetia.user

/**
 * The signed-in user as the user module sees it; the app's user bean implements it.
 */
interface UserData {
    /** The session token, null or empty when there is none. */
    val validToken: String?

    val id: String?

    /** A copy to compare a later state against. */
    val diffCopy: UserData
}

/** The chat (IM) link info handed out with the login; the app's access bean implements it. */
interface ImLinkInfo {
    /** The island group the user is in. */
    val groupId: String?

    /** The IM signature the user signs in with. */
    val token: String?
}
