package com.quanetia.xindao.imagery

import android.content.Context
import java.io.File
import java.net.URL
import java.security.MessageDigest

/**
 * 形象素材的磁盘缓存：每个素材图片按其 url 的 md5 存成 cacheDir/imagery 下的一个文件
 */
object ImageCacheHelper {

    private var dir: File? = null

    fun init(context: Context) {
        if (dir == null) dir = File(context.cacheDir, "imagery").apply { mkdirs() }
    }

    fun keyFromUrl(url: URL): String = keyFromString(url.toString())

    fun keyFromString(url: String): String =
        MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }

    fun hasFile(key: String): Boolean = getFile(key) != null

    fun getFile(key: String): File? = dir?.let { File(it, key) }?.takeIf { it.isFile }

    /** Copies the downloaded [file] of the image at [url] into the cache. */
    fun saveFile(file: File, url: String) {
        val target = File(dir ?: return, keyFromString(url))
        file.copyTo(target, overwrite = true)
    }
}
