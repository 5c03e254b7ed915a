/*
 * Runs runtime permission requests with callbacks. requestPermissions builds a PermissionBuilder
 * and calls onGranted at once when every permission is already held. Otherwise it registers the
 * builder under a request code and either shows a rationale or asks the system. The Activity's own
 * result handler must pass the result to onRequestPermissionsResult, which finds the builder by
 * that code and reports the grant or the denied and never-ask-again lists.
 */
package com.quanetia.util.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

fun Activity.onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
) {
    val builder = PermissionRegistry.find(requestCode)

    val neverAsk = mutableListOf<String>()
    val denied = mutableListOf<String>()

    var allGranted = true

    // A permission counts as refused only when its result is PERMISSION_DENIED. After a refusal, a
    // missing rationale means the user chose not to be asked again.
    permissions.forEachIndexed { index, permission ->
        if (grantResults[index] != PackageManager.PERMISSION_DENIED) return@forEachIndexed
        allGranted = false
        when {
            !ActivityCompat.shouldShowRequestPermissionRationale(this, permission) -> neverAsk.add(permission)
            else -> denied.add(permission)
        }
    }

    when {
        // With an empty result array both lists stay empty, so no callback runs at all.
        allGranted && grantResults.isNotEmpty() -> builder?.onGranted()
        else -> {
            if (denied.isNotEmpty() && builder != null)
                builder.onDenied(denied)
            if (neverAsk.isNotEmpty() && builder != null)
                builder.onNeverAskAgain(neverAsk)
        }
    }
}

fun Activity.requestPermissions(
    vararg permissions: String,
    callbacks: PermissionBuilder.() -> Unit
) {

    val builder = PermissionBuilder().apply(callbacks)

    val permissionsRequired = mutableListOf<String>()
    permissions.forEach { permission ->
        if (!hasPermission(permission)) permissionsRequired.add(permission)
    }

    if (permissionsRequired.isEmpty()) {
        builder.onGranted()
        return
    }

    val grantedPermissionsAskAgainNotNeeded = mutableListOf<String>()
    val grantedPermissionsAskAgainNeeded = mutableListOf<String>()

    permissionsRequired.forEach { permission ->
        when {
            ActivityCompat.shouldShowRequestPermissionRationale(this, permission) -> grantedPermissionsAskAgainNeeded.add(permission)
            else -> grantedPermissionsAskAgainNotNeeded.add(permission)
        }
    }

    val requestCode = PermissionRegistry.register(builder)

    when {
        // If any permission needs a rationale, the rationale request carries all missing
        // permissions and no system dialog is shown here.
        grantedPermissionsAskAgainNeeded.isNotEmpty() -> {
            builder.onShowRationale(
                RationaleRequest(
                    this,
                    permissionsRequired,
                    requestCode
                )
            )
        }
        grantedPermissionsAskAgainNotNeeded.isNotEmpty() -> {
            ActivityCompat.requestPermissions(
                this,
                grantedPermissionsAskAgainNotNeeded.toTypedArray(),
                requestCode
            )
        }
    }
}

fun Activity.hasPermission(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
