package com.quanetia.user

interface UserConfig<T : UserData> {
    fun getUserInfoClass(): Class<T>
    fun getUserInfoKey(): String
    fun getAccessInfoKey(): String
    /**
     * Access info may be any subclass of ImLinkInfo, not a fixed type.
     */
    fun getAccessInfoClass(): Class<out ImLinkInfo>

    fun getInfoByKey(cacheKey: String): T?

    fun refreshAccessInfo()

    /** 合并信息 */
    fun mergeUser(oldUser: UserData, newUser: UserData)

    /**
     * Takes any UserData, not only T.
     */
    fun saveUser(user: UserData)

    fun getUser(): UserData?

    fun isLogin(userData: UserData?, loadSave: Boolean = false): Boolean

    fun clearSession()

    fun logout(user: UserData?, end: () -> Unit)

    fun getExtraKeys(): Pair<String, String>
}
