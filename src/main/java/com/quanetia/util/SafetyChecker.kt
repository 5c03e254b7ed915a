package com.quanetia.util

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

/**
 * Checks that the installed package is signed with the certificate whose MD5 (lower-case hex) is
 * [signMd5]; any other or missing signature fails.
 */
class SafetyChecker(private val context: Context, private val signMd5: String) {

    @Suppress("DEPRECATION")
    fun check(): Boolean {
        val signatures = try {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return false
        return signatures.any { sign ->
            MessageDigest.getInstance("MD5").digest(sign.toByteArray())
                .joinToString("") { "%02x".format(it) } == signMd5.lowercase()
        }
    }
}
