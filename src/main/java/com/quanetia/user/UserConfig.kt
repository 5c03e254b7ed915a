/*
 * The contract a user module implements: classes and cache keys for user and access info, plus
 * lookup, merging, saving, login checks, session clearing and logout with a completion callback.
 */
package com.quanetia.user

interface UserConfig<T : UserData> {
    val userInfoClass: Class<T>
    val userInfoKey: String
    val accessInfoKey: String
    val accessInfoClass: Class<out ImLinkInfo>

    fun getInfoByKey(cacheKey: String): T?

    fun refreshAccessInfo()

    /** 合并信息 */
    fun mergeUser(oldUser: UserData, newUser: UserData)

    fun saveUser(user: UserData)

    fun user(): UserData?

    fun isLogin(userData: UserData?, loadSave: Boolean = false): Boolean

    fun clearSession()

    fun logout(user: UserData?, end: () -> Unit)

    fun extraKeys(): Pair<String, String>
}
