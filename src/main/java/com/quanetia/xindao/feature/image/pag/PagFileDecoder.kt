/*
 * Glide decoder that turns a File accepted by isPagFile into a PAGFile loaded from its absolute
 * path, wrapped in a SimpleResource.
 */
package com.quanetia.xindao.feature.image.pag

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.quanetia.cookielib.LogUtils
import java.io.File
import org.libpag.PAGFile

class PagFileDecoder : ResourceDecoder<File, PAGFile> {
    override fun decode(
        source: File, width: Int, height: Int, options: Options
    ): Resource<PAGFile>? {
        // If Load gives null, ?.let returns null instead of a resource, so no PAGFile is handed
        // on.
        return PAGFile.Load(source.absolutePath).also {
            LogUtils.logError("PAGFile", "PAGFileDecoder decode:  ${source.absolutePath}  $it")
        }?.let { SimpleResource(it) }
    }

    override fun handles(source: File, options: Options): Boolean {
        return source.isPagFile()
    }
}
