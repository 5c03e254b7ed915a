/*
 * Answers whether Fresco's disk cache holds an image, returns that image's cache file, copies
 * files and turns byte counts into readable sizes. getCachedFile first asks isCachedOnDisk, then
 * rebuilds the same encoded cache key from an ImageRequest to fetch the resource from the
 * pipeline's main file cache.
 */
package com.quanetia.xindao.picview

import android.content.Context
import android.net.Uri
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequest
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat

object FrescoImageCache {

    /**
     * 判断图片是否在磁盘缓存中
     */
    fun isCachedOnDisk(context: Context?, uri: Uri?): Boolean {
        var isResult = false
        // isInDiskCache gives an asynchronous data source, and its result may still be null when
        // read at once, so an unfinished check counts as not cached.
        val isCahced = Fresco.getImagePipeline().isInDiskCache(uri) ?: return false

        val mImageRequest = ImageRequest.fromUri(uri)!!
        val `object` = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(mImageRequest, context)

        val resource = ImagePipelineFactory.getInstance().mainFileCache.getResource(`object`)
        // True only when the main file cache has a resource for the key and the data source has
        // already reported true.
        if (resource != null) {
            if (isCahced.result != null) {
                isResult = isCahced.result!!
            }
        }
        return isResult
    }

    /**
     * 获取格式化后的图片大小字符串
     */
    fun formatSize(size: Long): String? {
        val df = DecimalFormat("0.00")
        var sizeStr = ""
        // Comparisons are strict: 1572864 gives "1.50M", 2048 gives "2.00K", and exactly 1024
        // stays "1024B".
        sizeStr = if (size > 1024 * 1024) {
            df.format(
                (size.toFloat() / 1024f / 1024f).toDouble()
            ) + "M"
        } else if (size > 1024) {
            df.format((size.toFloat() / 1024f).toDouble()) + "K"
        } else {
            size.toString() + "B"
        }
        return sizeStr
    }

    /**
     * 获取图片在磁盘缓存中的文件，未缓存时返回 null
     */
    fun getCachedFile(context: Context?, uri: Uri?): File? {
        if (!isCachedOnDisk(context, uri)) return null
        val mImageRequest = ImageRequest.fromUri(uri)!!
        val `object` = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(mImageRequest, context)

        val resource = ImagePipelineFactory.getInstance().mainFileCache.getResource(`object`)
        return (resource as FileBinaryResource).file
    }

    /**
     * 复制单个文件
     * @param oldFile File 原文件
     * @param newFilePath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    fun copyFile(oldFile: File, newFilePath: String): Boolean {
        if (!oldFile.exists()) return false
        try {
            FileInputStream(oldFile).use { input -> //读入原文件
            val buffer = ByteArray(1024)
            // Opening the output creates or overwrites the target file, and use closes both
            // streams even when an exception is thrown.
            FileOutputStream(File(newFilePath)).use { output ->
            var result = input.read(buffer)

            // read returns -1 at the end of the stream, and only the bytes actually read are
            // written.
            while (result != -1) {
                output.write(buffer, 0, result)
                result = input.read(buffer)
            }
            }
            }
            return true
        } catch (e: IOException) {
            // Any IOException while opening, reading or writing returns false, and a partly
            // written target file may remain.
            return false
        }
    }
}
