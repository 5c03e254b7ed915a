/*
 * Glide decoder for streams that isPagStream accepts: it hashes the content with MD5 and writes it
 * to a file in the cache directory named by that digest. The file is returned as the resource, and
 * File is the input type that PagFileDecoder accepts.
 */
package com.quanetia.xindao.feature.image.pag

import android.content.Context
import android.os.SystemClock
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.quanetia.cookielib.LogUtils
import app.digest.FileDigest
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

class InputStreamToFileDecoder(
    private val context: Context
) : ResourceDecoder<InputStream, File> {
    @Throws(IOException::class)
    override fun decode(
        source: InputStream, width: Int, height: Int, options: Options
    ): Resource<File>? {
        // duplicateStream gives two streams. The first is consumed by the digest and the second is
        // copied into the file.
        val streamPair = source.duplicateStream()
        val file = run {
            // Using the digest as the file name means identical content maps to the same path, and
            // outputStream overwrites whatever file was there.
            val md5 = FileDigest.digestStream(MessageDigest.getInstance("MD5"), streamPair.first)
            context.cacheDir.createTempFile(md5).also { file ->
                streamPair.second.use {
                    file.outputStream().use {
                        streamPair.second.copyTo(it)
                    }
                }
            }
        }
        LogUtils.logError("TAG", "InputStreamToFileDecoder decode: ${file.absolutePath}  $file")
        return SimpleResource(file)
    }

    @Throws(IOException::class)
    override fun handles(source: InputStream, options: Options): Boolean {
        return source.isPagStream()
    }

    private fun File.createTempFile(
        key: String?
    ): File {
        // Files go into a temp4xd folder inside the receiver, which decode passes as the app cache
        // directory.
        val cacheDir = File(this, "temp4xd")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        // 生成唯一文件名（没有key时使用时间戳）
        val uniqueFileName = key ?: SystemClock.elapsedRealtimeNanos().toString()
        // This only builds the File path; decode is what creates the file and writes to it.
        val tempFile = File(cacheDir, uniqueFileName)
        LogUtils.logError("TAG", "InputStreamToFileDecoder createTempFile: ${tempFile.absolutePath}")
        return tempFile
    }
}
