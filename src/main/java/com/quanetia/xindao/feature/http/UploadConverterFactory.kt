/*
 * Retrofit asks each converter factory for a request-body converter per parameter. This factory
 * answers only for methods that carry one of the two upload annotations, and returns null
 * otherwise so that Retrofit goes on to the next factory. Both branches end in multipart; the map
 * branch first turns its entries into name/file pairs.
 */
package com.quanetia.xindao.feature.http

import com.quanetia.xindao.entity.annoce.UpLoadFileType
import com.quanetia.xindao.entity.annoce.UpLoadListFileType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.File
import java.lang.reflect.Type

/**
 * Sends the body of an [UpLoadFileType] call (Map<String, File>) or an [UpLoadListFileType] call
 * (List<Pair<String, File>>) as multipart form data, one file part per entry under its name.
 */
class UploadConverterFactory : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? = when {
        // Checked first, so a method that carries both annotations is handled as a map.
        methodAnnotations.any { it is UpLoadFileType } ->
            Converter<Map<String, File>, RequestBody> { multipart(it.toList()) }
        methodAnnotations.any { it is UpLoadListFileType } ->
            Converter<List<Pair<String, File>>, RequestBody> { multipart(it) }
        else -> null
    }

    /**
     * Every part goes out as application/octet-stream, with the file's own name as its filename;
     * OkHttp's build() throws when the list is empty, since a multipart body needs at least one
     * part.
     */
    private fun multipart(files: List<Pair<String, File>>): RequestBody =
        MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            // asRequestBody reads the file only when the request is written, so a missing file
            // fails at send time, not here.
            files.forEach { (name, file) ->
                addFormDataPart(name, file.name, file.asRequestBody("application/octet-stream".toMediaType()))
            }
        }.build()
}
