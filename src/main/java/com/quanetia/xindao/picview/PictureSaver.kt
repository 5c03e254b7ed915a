/*
 * Copies a local image file into the media store under a name made from the MD5 hex of the file's
 * name and an extension taken from the URL, then reports the outcome through a callback. saveImage
 * calls extractExtension and md5, then MediaStoreHelper.insertImage.
 */
package com.quanetia.xindao.picview

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

/**
 * 图片保存帮助类
 */
object PictureSaver {

    /**
     * The callback gets false and the IOException if insertion fails, or true and the new Uri on
     * success. It is not called when insertImage returns null without throwing.
     */
    fun saveImage(context: Context, targetFile: File, url: String, onResult: (Boolean, Any) -> Unit) {
        val fileName = targetFile.name
        // If the URL has no usable extension, "jpg" is used.
        var extension = extractExtension(url) ?: "jpg"
        var md5 = md5(fileName)
        // md5 returns null only when MD5 is unavailable; the plain file name is then used as the
        // base.
        if (md5.isNullOrEmpty()) {
            md5 = targetFile.name
        }
        val displayName = "${md5}.$extension"
        var fileUri: Uri? = null
        try {
            // 保存
            fileUri = MediaStoreHelper.insertImage(targetFile, context, displayName, "Xindao")
        } catch (e: IOException) {
            onResult(false, e)
        }
        // 保存完成，回调
        if (fileUri != null) {
            onResult(true, fileUri)
        }
    }

    private fun extractExtension(url: String): String? {
        var path = url
        var extension: String? = null
        if (path.isNotEmpty()) {
            //抛弃其他字符 目前只取拓展名
            //删除# 号后面
            val endIndex = path.indexOf('#')
            // The check is greater than zero, so a '#' at index 0 is kept.
            if (endIndex > 0) {
                path = path.substring(0, endIndex)
            }
            //删除？号后面的内容
            val cutIndex = path.indexOf('?')
            if (cutIndex > 0) {
                path = path.substring(0, cutIndex)
            }
            //删除/号前面的内容
            val slashIndex = path.lastIndexOf('/')
            if (slashIndex >= 0) {
                path = path.substring(slashIndex + 1)
            }
            if (path.isNotEmpty()) {
                // A dot needs at least one character on each side. Because indexOf finds the first
                // dot, "a.tar.gz" yields "tar.gz".
                val pattern = "(.+)\\.(.+)"
                val matched = Pattern.matches(pattern, path)
                if (matched) {
                    val index = path.indexOf('.')
                    if (index >= 0) {
                        extension = path.substring(index + 1)
                    }
                }
            }
        }
        return extension
    }

    private fun md5(str: String): String? {
        var buf: StringBuffer? = null
        try {
            val md = MessageDigest.getInstance("MD5")
            md.update(str.toByteArray())
            val digest = md.digest()
            buf = StringBuffer()
            for (i in digest.indices) {
                // Masking with 0xff makes the byte unsigned. Padding turns a value such as 0x0a
                // into "0a", so 16 bytes give 32 hex characters.
                var hex = Integer.toHexString(digest[i].toInt() and 0xff)
                if (hex.length < 2) {
                    hex = "0$hex"
                }
                buf.append(hex)
            }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // This is null when MessageDigest could not supply MD5.
        return buf?.toString()
    }
}
