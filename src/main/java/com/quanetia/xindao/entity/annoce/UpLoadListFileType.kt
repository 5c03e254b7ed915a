package com.quanetia.xindao.entity.annoce

/**
 * Marks an upload call whose body holds a list of named files (List<Pair<String, File>>), to
 * be sent as multipart.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class UpLoadListFileType
