/*
 * Holds the key for the last time a log file copy was uploaded.
 */
package app.cachekeys

object UploadLogKeys {
    private const val prefix = "uploadLog@"
    //上传log文件副本最后的时间
    const val lastFileTime = "${prefix}lastFileTime"
}
