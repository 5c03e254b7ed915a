/*
 * Turns the picked media into PhotoImage entries and replaces each entry's file with a compressed
 * copy before upload. Media whose real path no longer exists are skipped, and for the rest only
 * the image bounds are read. The uncompressed list goes to setPhotos first. Then each entry is
 * compressed or taken from the view model's compressedFiles cache, which is keyed by the original
 * path. Finally the possibly rewritten list goes to uploadPhotos.
 */
package com.quanetia.xindao.groupware

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import com.luck.picture.lib.entity.LocalMedia
import com.quanetia.xindao.entity.PhotoImage
import id.zelory.compressor.Compressor
import java.io.File
import java.util.Locale
import timber.log.Timber

internal class ParseSelectedImageCoroutine(
    private val list: List<LocalMedia>,
    private val dialog: BlackboardEditDialog
) {

    suspend operator fun invoke() {
        val uploadList = arrayListOf<PhotoImage>()
        for (local in list) {
            val originalFile = File(local.realPath)
            if (originalFile.exists()) {
                val options = BitmapFactory.Options()
                // Bounds-only decoding fills outWidth and outHeight without allocating pixels; if
                // the file cannot be decoded, they stay -1.
                options.inJustDecodeBounds = true
                options.inSampleSize = 1
                BitmapFactory.decodeFile(originalFile.absolutePath,options)
                val imageWidth = options.outWidth
                val imageHeight = options.outHeight
                Timber.d("compress-Image-width: $imageWidth")
                val id = "${local.realPath}_${SystemClock.elapsedRealtime()}".hashCode()
                uploadList.add(
                    PhotoImage(
                        Uri.fromFile(originalFile),
                        originalFile.name,
                        originalFile.absolutePath,
                        local.mimeType.replace("image/",""),
                        imageWidth,
                        imageHeight,
                        local.realPath,
                        id
                    )
                )
            }
        }
        dialog.getViewModel().setPhotos(uploadList)
        uploadList.forEach {
            // 尝试获取本地压缩文件
            val path = it.path
            var compressedFile = dialog.getViewModel().compressedFiles[path]
            // 如果本地压缩文件不存在，则进行压缩
            if (compressedFile == null) {
                try {
                    // GIFs keep their original file and a null or empty path yields no file. Any
                    // compression exception leaves compressedFile null, so the entry keeps the
                    // original.
                    compressedFile = if (path?.lowercase(Locale.getDefault())?.endsWith(".gif") == true)
                        File(path)
                    else if (path.isNullOrEmpty())
                        null
                    else {
                        Compressor.compress(dialog.requireContext(),
                            File(path)
                        )
                    }
                } catch (e: Exception) {
                    // 压缩失败则保留原图
                }
            }
            // 将压缩文件的地址和图片做映射
            if (compressedFile != null && compressedFile.exists()) {
                // path was read before the rewrite below, so the cache key is still the original
                // path.
                dialog.getViewModel().compressedFiles[path] = compressedFile
                it.uri = Uri.fromFile(compressedFile)
                it.name = compressedFile.name
                it.path = compressedFile.absolutePath
            }
        }
        dialog.getViewModel().uploadPhotos(uploadList)
    }
}
