/*
 * Ties a Store value to a key in storage that subclasses provide through the abstract read, write
 * and contains methods. At construction it loads the saved value or the default, then subscribes
 * so each later update is written back on a shared cached thread pool.
 */
package com.quanetia.storage

import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.json.JsonTypeToken
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

abstract class SavedLiveData<T> private constructor(
    private val key: String,
    private val defaultValue: T?,
    private val type: Class<T>?,
    private val collectionTypeToken: JsonTypeToken<T>?
) : Store<T>() {

    constructor(
        savedKey: String,
        defaultValue: T
    ) : this(savedKey, defaultValue, null, null)

    constructor(
        savedKey: String,
        clazz: Class<T>
    ) : this(savedKey, null, clazz, null)

    constructor(
        savedKey: String,
        type: JsonTypeToken<T>
    ) : this(savedKey, null, null, type)

    constructor(
        savedKey: String,
        defaultValue: T,
        type: JsonTypeToken<T>
    ) : this(savedKey, defaultValue, null, type)

    /**
     * Runs in the superclass init, so subclass overrides of the abstract methods are called before
     * the subclass's own fields are initialized.
     */
    init {
        setUp()
    }

    companion object {
        private val counter = AtomicInteger(0)
        /**
         * One pool is shared by all instances; threads are created on demand and named
         * SavedStoreThread#0, #1 and so on.
         */
        private val threadPool = Executors.newCachedThreadPool {
            Thread(it, "SavedStoreThread#${counter.getAndIncrement()}")
        }

        val executor get() = threadPool
    }

    // Loads the stored value when there is one and writes every later change back on the pool.
    private fun setUp() {
        defaultValue?.let {
            // A collection default must come with a type token so that resolveValue reads it
            // through readTypedValue.
            if (it is Collection<*>) {
                collectionTypeToken
                    ?: throw IllegalArgumentException("cannot give default as Collection<*> without a collectionTypeToken")
            }

            update(resolveValue() as T)
            subscribe { executor.execute { putValue(key, it) } }
        } ?: if (containsKey(key)) {
            update(resolveValue() as T)
            subscribe { executor.execute { putValue(key, it) } }
        } else {
            subscribe { threadPool.execute { putValue(key, it) } }
        }
    }

    /**
     * A type token takes precedence over a class; with a token, a missing stored value falls back
     * to the default.
     */
    protected fun resolveValue(): T? = if (collectionTypeToken != null) {
        readTypedValue(key, collectionTypeToken) ?: defaultValue
    } else if (type != null) {
        readClassValue(key, type)
    } else {
        readValueOrDefault(key, defaultValue)
    }

    protected fun getDefaultValue() = defaultValue

    protected fun getKey() = key

    protected abstract fun putValue(key: String, value: T)

    protected abstract fun readTypedValue(key: String, typeToken: JsonTypeToken<T>): T?

    protected abstract fun readClassValue(key: String, clazz: Class<T>): T?

    protected abstract fun readValueOrDefault(key: String, defaultValue: T?): T?

    protected abstract fun containsKey(key: String): Boolean
}
