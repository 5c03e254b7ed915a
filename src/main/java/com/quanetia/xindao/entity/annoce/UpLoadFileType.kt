package com.quanetia.xindao.entity.annoce

/**
 * Marks an upload call whose body holds files by name (Map<String, File>), to be sent as multipart.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class UpLoadFileType
