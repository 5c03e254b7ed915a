/*
 * Attaches a permission hook to a picture selector model so that a non-cancelable dialog explains
 * why album or camera access is needed before the system permission request is made.
 * hasPermissions checks each requested permission against the fragment's context.
 * requestPermission hands off to requestPermissionsWithDialog, which reports the result through
 * the listener's onCall with a granted flag. The album and camera texts customize the reason shown
 * in the dialog.
 */
package com.quanetia.xindao.picselect

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.permissions.PermissionResultCallback
import com.quanetia.xindao.feature.base.dialog.BaseDialog

/**
 * Returns the same model so the call can be chained with other builder calls.
 */
fun PictureSelectionModel.applyPermissionInterceptor(
    album: String? = null,
    camera: String? = null
): PictureSelectionModel {
    setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
        override fun requestPermission(
            fragment: Fragment?,
            permissionArray: Array<String>?,
            call: OnRequestPermissionListener
        ) {
            requestPermissionsWithDialog(fragment, album, camera, permissionArray, call)
        }

        override fun hasPermissions(fragment: Fragment, permissionArray: Array<String>): Boolean {
            // Below API 23 permissions are granted at install time, so no runtime check is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true
            }
            // onEach with a non-local return stops at the first permission that is not granted; an
            // empty array reaches return true.
            permissionArray.onEach { permission ->
                if (ContextCompat.checkSelfPermission(
                        fragment.requireContext(),
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
            return true
        }
    })
    return this
}


fun requestPermissionsWithDialog(
    fragment: Fragment?,
    album: String? = null,
    camera: String? = null,
    permissionArray: Array<String>?,
    call: OnRequestPermissionListener
) {

    val context = fragment?.context

    // Without a context no dialog can be shown, so the listener reports granted only when nothing
    // was asked for: a null or empty array gives true, and any other array gives false.
    if (context == null) {
        call.onCall(
            permissionArray,
            permissionArray.isNullOrEmpty()
        )
        return
    }

    // The dialog names the camera whenever CAMERA is in the array, even alongside storage
    // permissions; otherwise it names the album.
    val target = if (permissionArray?.contains(Manifest.permission.CAMERA) == true) "相机" else "相册"
    val ability =
        if (permissionArray?.contains(Manifest.permission.CAMERA) == true) camera
            ?: "发布拍照内容" else album ?: "发布照片内容"
    val description =
        (fragment ?: return).getString(R.string.ps_select_permission_desc, target, ability)
    val cancel = fragment.getString(R.string.cancel)
    val confirm = fragment.getString(R.string.confirm)

    val dialog = BaseDialog(
        fragment.requireContext(),
        content = description,
        leftText = cancel,
        rightText = confirm,
        onClickLeft = {
            call.onCall(permissionArray, false)
        },
        onClickRight = {
            PermissionChecker.getInstance()
                .requestPermissions(fragment, permissionArray, object : PermissionResultCallback {
                    override fun onDenied() {
                        call.onCall(permissionArray, false)
                    }

                    override fun onGranted() {
                        call.onCall(permissionArray, true)
                    }
                })
        }
    )
    // Non-cancelable, so a back press cannot dismiss the dialog without one of the two buttons
    // reporting to the listener.
    dialog.setCancelable(false)
    dialog.show()
}
