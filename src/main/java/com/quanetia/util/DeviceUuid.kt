/*
 * Produces a per-device identifier string. getDeviceUuid first reads a value cached in the
 * "device_uuid" preferences. Only when that value is empty does it build a new one, from the
 * Android ID (or random hex) plus build fields. It caches the result only when userAgree is true,
 * so without consent each call yields a fresh value. randomUuid is separate from this path.
 */
package com.quanetia.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import java.util.UUID
import kotlin.random.Random

object DeviceUuid {

    /**
     * Joins five Build fields with slashes, as "brand/product/device/id/incremental"; the hash of
     * this string becomes the UUID's low 64 bits.
     */
    private fun buildInfo(): String {
        return StringBuffer().apply {
            append(Build.BRAND)
            append("/")
            append(Build.PRODUCT)
            append("/")
            append(Build.DEVICE)
            append("/")
            append(Build.ID)
            append("/")
            append(Build.VERSION.INCREMENTAL)
        }.toString()
    }

    // Android ID value that is replaced by a random one when generating the UUID
    private const val ANDROIDID_THAT_IS_NULL = "9774d56d682e549c"

    private fun loadStoredUuid(context: Context): String? {
        val sPreferences = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE)
        return sPreferences.getString("uuid", null)
    }

    private fun generateUuid(context: Context, userAgree: Boolean): String {
        // Without consent the Android ID is never read, and the constant sends generation into the
        // same random branch.
        val aid = if (userAgree) getAndroidId(context) else ANDROIDID_THAT_IS_NULL
        val aID = if (ANDROIDID_THAT_IS_NULL == aid) {
            StringBuilder().apply {
                append(Integer.toHexString(Random.nextInt()))
                append(Integer.toHexString(Random.nextInt()))
                append(Integer.toHexString(Random.nextInt()))
            }.toString()
        } else {
            aid
        }
        // Each 32-bit hashCode is sign-extended, so a negative hash fills the upper half of its
        // 64-bit word with ones.
        return UUID(aID.hashCode().toLong(), buildInfo().hashCode().toLong()).toString()
    }

    private fun saveUuid(context: Context, uuid: String) {
        context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE)
            .edit()
            .putString("uuid", uuid)
            .apply()
    }

    fun getDeviceUuid(context: Context, userAgree: Boolean): String {
        var uuid = loadStoredUuid(context)
        // isEmpty is true both for a missing key (null) and for a stored empty string.
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateUuid(context, userAgree)
            if (userAgree) {
                saveUuid(context, uuid)
            }
        }
        return uuid!!
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /** The object itself, for callers that reach it as a singleton's instance. */
    @JvmStatic
    val instance: DeviceUuid get() = this

    fun randomUuid(): String {
        // Removing the four dashes leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "")
    }
}
