/*
 * Copies an image file into the shared MediaStore image collection. It first inserts a row with
 * the display name, the MIME type and, on Android 10 and later, a Pictures subfolder, then streams
 * the file's bytes into that row. If the copy fails, the half-written row is deleted and the error
 * is rethrown. Callers therefore get a usable Uri, null when the insert returns no row, or an
 * exception.
 */
package com.quanetia.xindao.picview

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.IOException

/**
 * 把图片文件写入系统相册（MediaStore），返回新条目的 Uri
 */
object MediaStoreHelper {

    @Throws(IOException::class)
    fun insertImage(file: File, context: Context, displayName: String, folder: String): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            // Only a case-insensitive .gif ending gives image/gif; every other name, e.g.
            // photo.PNG, is labelled image/jpeg.
            put(MediaStore.Images.Media.MIME_TYPE, if (displayName.endsWith(".gif", true)) "image/gif" else "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH exists only from API 29 on; below that, the row is inserted
                // without a folder.
                put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$folder")
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        try {
            val output = resolver.openOutputStream(uri) ?: throw IOException("no output stream for $uri")
            output.use { out -> file.inputStream().use { it.copyTo(out) } }
        } catch (e: Exception) {
            // Deleting the inserted row keeps an empty entry from staying in the collection when
            // the copy fails.
            resolver.delete(uri, null, null)
            throw e
        }
        return uri
    }
}
