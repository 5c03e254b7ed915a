/*
 * Wraps a pluggable Storage with typed key-value access to a fixed user file, a fixed app file and
 * an optional sticky user file chosen at runtime. initialize must run first, since every operation
 * goes through the lateinit storageImpl. Reads pick a typed getter from the runtime type of the
 * default value. Writes pick a typed setter from the value, and other types are stored as JSON
 * strings. Migrating reads move a key from the user file into the sticky file the first time it is
 * read. Sticky operations fall back to a default, null or false while no non-empty sticky file is
 * set.
 */
package com.quanetia.storage

import com.quanetia.cookielib.LibConfig
import com.quanetia.cookielib.LogUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.util.json.JsonTypeToken

internal const val appFile = ""

internal const val userFile = "user"

// ===== 全局存储实现 =====

lateinit var storageImpl: Storage

/**
 * Must be called before any other function here: storageImpl is lateinit, so earlier access throws
 * UninitializedPropertyAccessException. Both fixed files are prepared through initFile.
 */
fun initialize(storage: Storage) {
    storageImpl = storage
    storageImpl.initFile(userFile)
    storageImpl.initFile(appFile)
}

// ===== 当前粘性用户文件（可空） =====
private var stickyUserFile: String? = null

// ===== 操作：设置当前用户文件 =====

fun setUserFile(file: String? = null) {
    // A null or empty name clears the sticky file; any other name is remembered and prepared with
    // initFile.
    if (file.isNullOrEmpty()) {
        stickyUserFile = null
    } else {
        stickyUserFile = file
        storageImpl.initFile(file)
    }
}

// ===== 操作：读取 =====

fun <T> getAndLog(key: String, defaultValue: T): T {
    // Reads from the user file; the value is logged only in debug builds.
    val t = getValueDefault(key, defaultValue, userFile)
    if (LibConfig.isApkDebug) {
        LogUtils.logDebugCallerText("key=$key,value=$t")
    }
    return t
}

fun <T> getStickyType(key: String, typeToken: JsonTypeToken<T>): T? {
    // Returns null without reading while no non-empty sticky file is set.
    return stickyUserFile?.takeIf { it.isNotEmpty() }?.let { file ->
        getValueType(key, typeToken, file)
    }
}

fun <T> getTypeMigrating(key: String, typeToken: JsonTypeToken<T>): T? {
    val file = stickyUserFile
    // Without a sticky file, neither file is read. If the user file still holds the key, its value
    // is read first, then removed and written to the sticky file, so later calls take the else
    // branch.
    if (file.isNullOrEmpty()) {
        return null
    }
    return if (containsUser(key)) {
        val value = getValueType(key, typeToken, userFile)
        removeUser(key)
        putIfSticky(key, value)
        value
    } else {
        getValueType(key, typeToken, file)
    }
}

fun <T> getStickyClass(key: String, clazz: Class<T>): T? {
    return stickyUserFile?.takeIf { it.isNotEmpty() }?.let { file ->
        getValueClass(key, clazz, file)
    }
}

// ===== 操作：删除 =====

fun removeSticky(key: String) {
    stickyUserFile?.takeIf { it.isNotEmpty() }?.let { file ->
        storageImpl.remove(file, key)
    }
}

// ===== 操作：读取与写入粘性用户文件 =====

fun <T> getSticky(key: String, t: T): T {
    val file = stickyUserFile
    // With no sticky file, t is returned without touching storage.
    if (file.isNullOrEmpty()) {
        return t
    }
    return getValueDefault(key, t, file)
}

/** Another name under which the code reads the sticky file: [t] when the key is missing. */
fun <T> putSticky(key: String, t: T): T = getSticky(key, t)

@JvmName("putStickyOf")
infix fun <T> String.putSticky(t: T): T = getSticky(this, t)

fun <T> putIfSticky(key: String, t: T): Boolean {
    var success = false
    // success stays false, and nothing is written, while no non-empty sticky file is set.
    stickyUserFile?.takeIf { it.isNotEmpty() }?.let { file ->
        setValue(key, t, file)
        success = true
    }
    return success
}

@JvmName("putIfStickyOf")
infix fun <T> String.putIfSticky(t: T): Boolean = putIfSticky(this, t)

fun <T> getClassMigrating(key: String, clazz: Class<T>): T? {
    val file = stickyUserFile
    if (file.isNullOrEmpty()) {
        return null
    }
    return if (containsUser(key)) {
        val value = getValueClass(key, clazz, userFile)
        removeUser(key)
        putIfSticky(key, value)
        value
    } else {
        getValueClass(key, clazz, file)
    }
}

// ===== 操作：设置值到用户文件 =====

fun <T> putUserLogged(key: String, t: T) {
    if (LibConfig.isApkDebug) {
        // 限制日志长度以防止过长的输出
        val valueStr = t.toString()
        // coerceAtMost keeps the end index within the string: an 800-character value logs its
        // first 500 characters, while a 20-character value logs whole.
        val truncated = valueStr.substring(0, valueStr.length.coerceAtMost(500))

        LogUtils.logDebugCallerText("key=$key,value=$truncated")
    }
    // The write happens in every build; only the logging depends on isApkDebug.
    setValue(key, t, userFile)
}

@JvmName("getAndLogOf")
fun <T> String.getAndLog(defaultValue: T): T = getAndLog(this, defaultValue)

@JvmName("getStickyOf")
fun <T> String.getSticky(t: T): T = getSticky(this, t)

@JvmName("putUserLoggedOf")
fun <T> String.putUserLogged(t: T) = putUserLogged(this, t)

inline fun <reified T> getStickyClass(key: String): T? = getStickyClass(key, T::class.java)

fun containsSticky(key: String): Boolean {
    var result = false
    // Stays false when no non-empty sticky file is set.
    stickyUserFile?.takeIf { it.isNotEmpty() }?.let { file ->
        result = storageImpl.contains(file, key)
    }
    return result
}

fun <T> getMigrating(key: String, t: T): T {
    val file = stickyUserFile
    // Same move as getTypeMigrating, but with a default: with no sticky file, t is returned
    // untouched.
    if (file.isNullOrEmpty()) {
        return t
    }
    return if (containsUser(key)) {
        val value = getValueDefault(key, t,
            userFile)
        removeUser(key)
        putIfSticky(key, value)
        value
    } else {
        getValueDefault(key, t,
            file)
    }
}

// ===== 设置值到指定文件 =====

private fun <T> setValue(key: String, t: T, file: String) {
    // The type tests mirror those in getValueDefault: Boolean, String, Int and Long go to typed
    // setters, and anything else is stored as a JSON string.
    if (t is Boolean) {
        storageImpl.putBoolean(file, key, t)
    } else if (t is String) {
        storageImpl.putString(file, key, t)
    } else if (t is Int) {
        storageImpl.putInt(file, key, t)
    } else if (t is Long) {
        storageImpl.putLong(file, key, t)
    } else {
        storageImpl.putString(file, key, GsonHelper.toJson(t))
    }
}

fun <T> getUserClass(key: String, clazz: Class<T>): T? {
    return getValueClass(key, clazz, userFile)
}

fun containsUser(key: String): Boolean {
    return storageImpl.contains(userFile, key)
}

// ===== 获取当前粘性用户文件 =====

@JvmName("getStickyUserFileOf")
fun getStickyUserFile(): String? {
    return stickyUserFile
}

// ===== 读取：按默认值类型读取指定文件 =====

private fun <T> getValueDefault(key: String, defaultValue: T, file: String): T {
    // The branch is chosen from the runtime type of defaultValue, not from T: a default of 5 reads
    // via getInt, 5L via getLong, and 1.5 takes the JSON branch.
    return when (defaultValue) {
        is Boolean -> {
            storageImpl.getBoolean(file, key, defaultValue) as T
        }

        is String -> {
            storageImpl.getString(file, key, defaultValue) as T
        }

        is Int -> {
            storageImpl.getInt(file, key, defaultValue) as T
        }

        is Long -> {
            storageImpl.getLong(file, key, defaultValue) as T
        }

        // A null default gives no type to read by, so storage is not consulted.
        null -> {
            defaultValue
        }

        else -> {
            // The JSON is parsed into the default's runtime class, and a null result from fromJson
            // yields defaultValue.
            val json = storageImpl.getString(file, key, "")
            GsonHelper.fromJson(json, defaultValue!!::class.java) ?: defaultValue
        }
    }
}

fun <T> getAppValue(key: String, t: T): T {
    return getValueDefault(key, t, appFile)
}

fun containsApp(key: String): Boolean {
    return storageImpl.contains(appFile, key)
}

// ===== 操作：清空 =====

fun clearUser() {
    storageImpl.clearAll(userFile)
}

// ===== 操作：删除用户文件中的指定 key =====

fun removeUser(key: String) {
    storageImpl.remove(userFile, key)
}

// ===== 读取：按 Class 读取指定文件 =====

private fun <T> getValueClass(key: String, clazz: Class<T>, file: String): T? {
    // A missing key is read as an empty string before parsing.
    val json = storageImpl.getString(file, key, "")
    return GsonHelper.fromJson(json, clazz)
}

fun <T> getAppClass(key: String, clazz: Class<T>): T? {
    return getValueClass(key, clazz, appFile)
}

fun <T> getAppType(key: String, typeToken: JsonTypeToken<T>): T? {
    return getValueType(key, typeToken, appFile)
}

private fun <T> getValueType(key: String, typeToken: JsonTypeToken<T>, file: String): T? {
    val json = storageImpl.getString(file, key, "")
    return GsonHelper.fromJsonType(json, typeToken.type)
}

// ===== 读取：按类型读取用户文件 =====

fun <T> getUserType(key: String, typeToken: JsonTypeToken<T>): T? {
    return getValueType(key, typeToken, userFile)
}

fun <T> writeAppValue(key: String, t: T) {
    setValue(key, t, appFile)
}

// ===== 设置当前粘性用户文件 =====

fun setStickyUserFile(value: String?) {
    // Unlike setUserFile, this stores the name without calling initFile.
    stickyUserFile = value
}

// ===== 操作：删除 APP 文件中的指定 key =====

fun removeApp(key: String) {
    storageImpl.remove(appFile, key)
}

// ===== The user file's values under the names the code calls them =====

fun <T> readValue(key: String, default: T): T = getValueDefault(key, default, userFile)

@JvmName("readValueOf")
fun <T> String.readValue(default: T): T = readValue(this, default)

fun <T> loadValue(key: String, default: T): T = readValue(key, default)

fun <T> getStorageValue(key: String, default: T): T = readValue(key, default)

fun <T> String.fromStorage(default: T): T = readValue(this, default)

fun <T> saveValue(key: String, value: T) = putUserLogged(key, value)

fun <T> putValue(key: String, value: T) = putUserLogged(key, value)

fun <T> String.storeValue(value: T) = putUserLogged(this, value)

fun putUserLoggedLong(key: String, value: Long) = putUserLogged(key, value)

/** The app file's value of [key]; when there is none yet, [t] is stored and returned. */
fun <T> putAppValue(key: String, t: T): T {
    // An existing entry wins: a stored 3 with t = 7 returns 3 and writes nothing; without an
    // entry, 7 is written and returned.
    if (containsApp(key)) return getAppValue(key, t)
    writeAppValue(key, t)
    return t
}
