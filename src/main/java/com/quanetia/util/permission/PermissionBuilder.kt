package com.quanetia.util.permission

import android.app.Activity
import android.util.SparseArray
import androidx.core.app.ActivityCompat

/**
 * The callbacks of one permission request, set by the requestPermissions block.
 */
class PermissionBuilder {
    private var granted: (() -> Unit)? = null
    private var denied: ((List<String>) -> Unit)? = null
    private var neverAskAgain: ((List<String>) -> Unit)? = null
    private var rationale: ((RationaleRequest) -> Unit)? = null

    fun onGranted(block: () -> Unit) { granted = block }
    fun onDenied(block: (List<String>) -> Unit) { denied = block }
    fun onNeverAskAgain(block: (List<String>) -> Unit) { neverAskAgain = block }
    fun onShowRationale(block: (RationaleRequest) -> Unit) { rationale = block }

    fun onGranted() { granted?.invoke() }
    fun onDenied(permissions: List<String>) { denied?.invoke(permissions) }
    fun onNeverAskAgain(permissions: List<String>) { neverAskAgain?.invoke(permissions) }

    /** Without a rationale callback the system request is made at once. */
    fun onShowRationale(request: RationaleRequest) {
        rationale?.invoke(request) ?: request.proceed()
    }
}

/** Handed to the rationale callback; [proceed] asks the system for the permissions. */
class RationaleRequest(
    private val activity: Activity,
    val permissions: List<String>,
    private val requestCode: Int
) {
    fun proceed() = ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestCode)
}

/** Request codes of the pending requests, each mapped to its callbacks until the result comes. */
object PermissionRegistry {
    private val builders = SparseArray<PermissionBuilder>()
    private var nextCode = 0

    @Synchronized
    fun register(builder: PermissionBuilder): Int {
        // request codes must fit in 16 bits for FragmentActivity
        nextCode = (nextCode + 1) and 0xff
        builders.put(nextCode, builder)
        return nextCode
    }

    @Synchronized
    fun find(requestCode: Int): PermissionBuilder? =
        builders.get(requestCode)?.also { builders.remove(requestCode) }
}
