/*
 * Builds PhotoImage entries with decoded dimensions for the selected local images, shows them in
 * the fragment's photo adapter, then swaps each one for a compressed copy before refreshing the
 * adapter. The adapter's compressedFiles map, keyed by original path, caches results so a path is
 * compressed once.
 */
package com.quanetia.xindao.post.editor

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import com.luck.picture.lib.entity.LocalMedia
import com.quanetia.xindao.entity.PhotoImage
import id.zelory.compressor.Compressor
import java.io.File
import java.util.Locale
import timber.log.Timber

internal class CompressImagesCoroutine(
    private val selected: List<LocalMedia>,
    private val frag: PicPreviewFrag
) {

    suspend operator fun invoke() {
        val uploadList = ArrayList<PhotoImage>()
        // Items whose real path has no existing file are skipped, so the list can be shorter than
        // selected.
        selected.forEach {
            val file = File(it.realPath)
            if (!file.exists()) {
                return@forEach
            }
            val options = BitmapFactory.Options()
            // Only the bounds are decoded, so no pixel memory is allocated just to read the size.
            options.inJustDecodeBounds = true
            options.inSampleSize = 1
            BitmapFactory.decodeFile(file.absolutePath, options)
            val width = options.outWidth
            val height = options.outHeight
            Timber.d("compress-Image-width: $width")
            val id = (it.realPath + "_" + SystemClock.elapsedRealtime()).hashCode()
            // 压缩后的图片也会放在这里
            val updateImage = PhotoImage(
                Uri.fromFile(file),
                file.name,
                file.absolutePath,
                it.mimeType.replace("image/", ""),
                width,
                height,
                it.realPath,
                id
            )
            uploadList.add(updateImage)
        }

        frag.photoAdapter.setData(uploadList)
        uploadList.forEach { image ->
            val oldPath = image.path
            // A file cached by an earlier run is reused without compressing again.
            var compressFile: File? = frag.photoAdapter.compressedFiles[oldPath]
            if (compressFile == null) {
                try {
                    // GIF paths keep the original file, and null or empty paths give null, which
                    // leaves the image unchanged.
                    compressFile = if (oldPath != null && oldPath.lowercase(Locale.getDefault())
                            .endsWith(".gif")
                    ) {
                        File(oldPath)
                    } else if (oldPath != null && oldPath.isNotEmpty()) {
                        Compressor.compress(frag.requireContext(), File(oldPath))
                    } else {
                        null
                    }
                } catch (e: java.lang.Exception) {
                    // on failure the original image is kept
                }
            }
            // An exception leaves compressFile null, so only an existing result updates the cache
            // and the image.
            if (compressFile != null && compressFile.exists()) {
                frag.photoAdapter.compressedFiles[oldPath] = compressFile
                image.uri = Uri.fromFile(compressFile)
                image.name = compressFile.name
                image.path = compressFile.absolutePath
            }
        }
        frag.photoAdapter.refresh(uploadList)
    }
}
