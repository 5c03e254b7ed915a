package com.quanetia.util

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {

    /**
     * 压缩文件到指定的路径
     *
     * @param files   待压缩的文件绝对路径（可以是多个）
     * @param zipFile 压缩后zip存放路径
     * @throws IOException 压缩操作失败时抛出
     */
    fun zip(files: List<String>, zipFile: String) {
        // An empty list creates no zip file at all.
        if (files.isEmpty()) return
        val zipOutStream = ZipOutputStream(FileOutputStream(zipFile))
        var len: Int
        val buffer = ByteArray(1024)
        for (path in files) {
            val file = File(path)
            // Missing paths and directories are skipped silently. Entries use the bare file name,
            // so a repeated name makes putNextEntry throw ZipException.
            if (!file.exists() || !file.isFile) continue
            FileInputStream(file).use { fis ->
                BufferedInputStream(fis).use { entryStream ->
                    val entry = ZipEntry(file.name)
                    entry.time = file.lastModified()
                    entry.isDirectory
                    entry.size = file.length()
                    zipOutStream.putNextEntry(entry)
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while (entryStream.read(buffer).also { len = it } != -1) {
                        zipOutStream.write(buffer, 0, len)
                    }
                }
            }
        }
        zipOutStream.finish()
        zipOutStream.close()
    }
}
