package com.quanetia.user

import com.quanetia.cookielib.livedata.observer.BooleanObserver
import com.quanetia.storage.SavedLiveData
import com.quanetia.storage.containsSticky
import com.quanetia.storage.getStickyClass
import com.quanetia.storage.getStickyType
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.getSticky
import com.quanetia.util.json.JsonTypeToken

/**
 * [SavedLiveData] kept through the sticky storage functions.
 *
 * Follows [LoginState.flagStore]: while the flag is `false` the value is reset to its default,
 * while it is `true` the value is read again from storage.
 */
class UserSettingStore<T> : SavedLiveData<T> {

    /**
     * @param savedKey key to access the data.
     * @param default value to fall back to.
     */
    constructor(
        savedKey: String,
        default: T
    ) : super(savedKey, default)

    /**
     * @param savedKey key to access the data.
     * @param clazz [Class] of the value type ([T]).
     */
    constructor(
        savedKey: String,
        clazz: Class<T>
    ) : super(savedKey, clazz)

    /**
     * @param savedKey key to access the data.
     * @param type [JsonTypeToken] of the value type ([T]).
     */
    constructor(
        savedKey: String,
        type: JsonTypeToken<T>
    ) : super(savedKey, type)

    /**
     * @param savedKey key to access the data.
     * @param default value to fall back to.
     * @param type [JsonTypeToken] of the value type ([T]).
     */
    constructor(
        savedKey: String,
        default: T,
        type: JsonTypeToken<T>
    ) : super(savedKey, default, type)

    /**
     * Runs after whichever constructor was used, so every instance subscribes to the login flag.
     */
    init {
        // The observer is never removed, so the flag keeps this store referenced for as long as
        // the flag itself lives.
        LoginState.flagStore.observeForever(object : BooleanObserver {
            override fun onChanged(isUserLogged: Boolean) {
                // Logging out only resets the in-memory value to the default. The stored entry is
                // left as it is, and the next login reads it back.
                if (!isUserLogged)
                    value = getDefaultValue() as T
                else
                    value = resolveValue() as T
            }
        })
    }

    /**
     * Writes go through putIfSticky, while the typed and class reads use the sticky getters below.
     */
    override fun putValue(savedKey: String, value: T) {
        putIfSticky(savedKey, value)
    }

    override fun readTypedValue(savedKey: String, typeToken: JsonTypeToken<T>): T? {
        return getStickyType(savedKey, typeToken)
    }

    override fun readClassValue(savedKey: String, clazz: Class<T>): T? {
        return getStickyClass(savedKey, clazz)
    }

    override fun readValueOrDefault(savedKey: String, default: T?): T? {
        return getSticky(savedKey, default)
    }

    /**
     * Checks the key in sticky storage, the same storage the getters read from.
     */
    override fun containsKey(savedKey: String) = containsSticky(savedKey)
}
