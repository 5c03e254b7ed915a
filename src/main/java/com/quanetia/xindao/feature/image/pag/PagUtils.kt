/*
 * Checks a three-byte signature to decide whether a stream or file holds PAG data, and copies a
 * stream into two in-memory streams with separate read positions. It also adds Glide helpers that
 * ask for a PAGFile resource and deliver it to a PAGView through PagViewTarget.
 */
package com.quanetia.xindao.feature.image.pag

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import org.libpag.PAGFile
import org.libpag.PAGView
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * 获取输入流内容并判断是否是pag文件
 *
 * @return 是否是pag文件 true 是 false 不是
 */
fun InputStream.isPagStream(): Boolean {
    val header = ByteArray(3)
    // The stream is rewound after peeking, so the header bytes can still be read by whoever reads
    // the stream next.
    mark(3)
    read(header)
    reset()
    return header.contentEquals(byteArrayOf(0x50, 0x41, 0x47))
}

/**
 * 判断文件是否为PAG
 */
fun File.isPagFile(): Boolean {
    if (!isFile || !canRead()) {
        return false
    }
    return FileInputStream(this).use {
        val header = ByteArray(3)
        // A file shorter than three bytes returns false, and `use` still closes the stream.
        if (it.read(header) != 3) {
            return false
        }
        header[0] == 0x50.toByte() && header[1] == 0x41.toByte() && header[2] == 0x47.toByte()
    }
}

/**
 * 复制输入流
 */
fun InputStream.duplicateStream(): Pair<InputStream, InputStream> {
    val copyStream = ByteArrayOutputStream()
    val bufferSize = 1024
    val buffer = ByteArray(bufferSize)
    var length: Int
    while (read(buffer).also { length = it } > -1) {
        copyStream.write(buffer, 0, length)
    }
    copyStream.flush()
    // Calling toByteArray twice gives two separate arrays, so each returned stream reads on its
    // own.
    return copyStream.toByteArray().inputStream() to copyStream.toByteArray().inputStream()
}

/**
 * 绑定PAGView显示
 */
fun RequestBuilder<PAGFile>.bindPagView(pagView: PAGView) {
    into(PagViewTarget(pagView))
}

/**
 * 转换为pag格式
 */
fun RequestManager.asPagFile(): RequestBuilder<PAGFile> {
    return `as`(PAGFile::class.java)
}
