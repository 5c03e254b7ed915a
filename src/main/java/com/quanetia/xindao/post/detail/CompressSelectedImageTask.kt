/*
 * Turns a picked media item into a PhotoImage and hands it to the view model for upload. Non-GIF
 * images with a path are compressed first. GIFs, and anything whose compression throws, fall back
 * to the original path. The width and height are read from the header of the resulting file. The
 * large-image flag comes from the picked item's own dimensions.
 */
package com.quanetia.xindao.post.detail

import android.graphics.BitmapFactory
import android.net.Uri
import com.luck.picture.lib.entity.LocalMedia
import com.quanetia.xindao.entity.PhotoImage
import id.zelory.compressor.Compressor
import timber.log.Timber
import java.io.File
import java.util.Locale

class CompressSelectedImageTask(
    private val media: LocalMedia,
    private val act: PostDetailAct
) {
    suspend fun compress() {
        Timber.d("compress: before ${media.width}")
        // GIFs and empty paths are used as they are, other images are compressed first
        val file: File? = try {
            media.realPath.takeUnless { it.isNullOrEmpty() || it.lowercase(Locale.getDefault()).contains(".gif") }
                ?.let { Compressor.compress(act, File(it)) }
                ?: File(media.realPath)
        } catch (e: Exception) {
            Timber.e(e, "compress: failed, using original file")
            media.realPath?.let { File(it) }
        }
        // If compressing fails the original file is used; a missing file is not added.
        if (file?.exists() != true) return
        val opts = BitmapFactory.Options()
        // Only the bounds are decoded, so outWidth and outHeight are filled in without the pixels
        // being loaded.
        opts.inJustDecodeBounds = true
        opts.inSampleSize = 1
        BitmapFactory.decodeFile(file.absolutePath, opts)
        val width = opts.outWidth
        val height = opts.outHeight
        Timber.d("compress: after ${width}")

        val selectedImage = PhotoImage(
            Uri.fromFile(file),
            file.name,
            file.absolutePath,
            media.mimeType.replace("image/", ""),
            width,
            height,
            media.realPath
        )
        // The flag uses the original picked size, not the compressed one. For example, a 5000x3000
        // pick gives true even when the compressed file is smaller.
        act.viewModelOf().uploadPhoto(selectedImage, media.width > 4096 || media.height > 4096)
    }
}
