/*
 * Returns a new array of the external storage write and read permissions on each call.
 */
package com.quanetia.xindao.post.editor

import android.Manifest

object StoragePermissionsProvider : () -> Array<String> {

    override fun invoke() = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
}
