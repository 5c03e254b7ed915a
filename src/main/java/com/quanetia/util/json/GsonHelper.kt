package com.quanetia.util.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList
import t3.BooleanAdapter
import t3.CopyOnWriteArrayListAdapter
import t3.IntAdapter
import t3.ListAdapter
import t3.LongAdapter
import t3.MapAdapter
import t3.StringAdapter

/**
 * Gson pronto a ser utilizado.
 * @see [Gson]
 */
val compatJson: Gson = GsonBuilder()
    .registerTypeAdapter(String::class.java, StringAdapter())
    .registerTypeAdapter(Long::class.java, LongAdapter())
    .registerTypeAdapter(Int::class.java, IntAdapter())
    .registerTypeAdapter(Boolean::class.java, BooleanAdapter())
    .registerTypeAdapter(Map::class.java, MapAdapter())
    .registerTypeAdapter(CopyOnWriteArrayList::class.java, CopyOnWriteArrayListAdapter())
    .registerTypeHierarchyAdapter(List::class.java, ListAdapter())
    .create()

/**
 * Yields an empty string both for null and for any serialization failure; callers cannot tell the
 * two apart.
 */
fun Any?.toJson(): String {
    return try { if (this == null) "" else compatJson.toJson(this) } catch (e: Exception) { "" }
}

/**
 * Returns null for null input (Gson yields null) and for any parse or type failure.
 */
fun <T> fromJson(json: String?, clazz: Class<T>): T? {
    return try { compatJson.fromJson(json, clazz) } catch (e: Exception) {
        null }
}

fun <T> fromJsonType(json: String?, type: Type): T? {
    return try {
        compatJson.fromJson(json, type)
    } catch (e: Exception) { null }
}

/**
 * T::class.java drops generic arguments, so List<Foo> loses its element type; use fromJsonType
 * with a full Type for that.
 */
inline fun <reified T> fromJsonAny(json: String?): T? {
    return try {
        compatJson.fromJson(json, T::class.java)
    } catch (_: Exception) {
        null
    }
}

@JvmName("toJsonOf")
fun toJson(any: Any?): String = any.toJson()

/** [toJson] in the forms the code calls it: `json(bean)`, `bean.json()`, `bean.json`. */
fun json(any: Any?): String = any.toJson()

@JvmName("jsonOf")
fun Any?.json(): String = toJson()

val Any?.json: String
    @JvmName("jsonValueOf") get() = toJson()

/** The shared Gson. */
fun gson(): Gson = compatJson

/** Reads this JSON text as a [T]; null when it is null or does not parse. */
inline fun <reified T> String?.parseObj(): T? = fromJsonAny(this)

inline fun <reified T> String?.toBean(): T? = fromJsonAny(this)

/**
 * The functions above for callers that name the helper.
 */
object GsonHelper {

    @JvmStatic
    fun getGson(): Gson = compatJson

    /** The same Gson, for callers that read it as a property. */
    @get:JvmName("gsonInstance")
    val gson: Gson get() = compatJson

    @JvmStatic
    fun parser(): Gson = compatJson

    @JvmStatic
    fun instance(): Gson = compatJson

    @JvmStatic
    fun getInstance(): Gson = compatJson

    inline fun <reified T> fromJson(json: String?): T? = fromJsonAny(json)

    @JvmStatic
    fun toJson(any: Any?): String = any.toJson()

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = com.quanetia.util.json.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromJsonType(json: String?, type: Type): T? = com.quanetia.util.json.fromJsonType(json, type)
}
