/*
 * Gson deserializers that read a JSON value of the wrong shape as the target type's empty value
 * instead of throwing. The String, Long, Int and Boolean readers accept numbers, booleans and
 * strings for one another, and anything that isn't a primitive becomes 0, false or, for String,
 * its JSON text. The List, CopyOnWriteArrayList and Map readers take their element types from the
 * requested parameterized type and pass each element back to the context, so nested values are
 * read by whatever adapters that Gson holds. JsonElementAdapter creates the requested subclass and
 * keeps the raw element on it.
 */
package t3

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList

// Lenient readers for the app's Gson: a value of the wrong JSON shape reads as the type's empty
// value instead of failing the whole document.

private fun JsonElement.primitiveOrNull(): JsonPrimitive? = if (isJsonPrimitive) asJsonPrimitive else null

class StringAdapter : JsonDeserializer<String> {
    /**
     * A primitive gives its string form, so 12 reads as "12"; an object or array gives its JSON
     * text.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): String =
        json.primitiveOrNull()?.asString ?: json.toString()
}

class LongAdapter : JsonDeserializer<Long> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Long {
        // Objects and arrays read as 0.
        val p = json.primitiveOrNull() ?: return 0L
        // A string is parsed as a double and truncated toward zero, so "3.0" gives 3 and " 7 "
        // gives 7; anything that doesn't parse gives 0.
        return when {
            p.isNumber -> p.asNumber.toLong()
            p.isBoolean -> if (p.asBoolean) 1L else 0L
            else -> p.asString.trim().toDoubleOrNull()?.toLong() ?: 0L
        }
    }
}

class IntAdapter : JsonDeserializer<Int> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Int {
        // Works the same way as LongAdapter, narrowed to Int.
        val p = json.primitiveOrNull() ?: return 0
        return when {
            p.isNumber -> p.asNumber.toInt()
            p.isBoolean -> if (p.asBoolean) 1 else 0
            else -> p.asString.trim().toDoubleOrNull()?.toInt() ?: 0
        }
    }
}

class BooleanAdapter : JsonDeserializer<Boolean> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Boolean {
        val p = json.primitiveOrNull() ?: return false
        return when {
            // A number is true unless it truncates to 0, so 0.5 reads as false; a string is true
            // only for "true" in any case or "1", so "yes" and "no" are both false.
            p.isBoolean -> p.asBoolean
            p.isNumber -> p.asNumber.toInt() != 0
            else -> p.asString.trim().let { it.equals("true", true) || it == "1" }
        }
    }
}

/**
 * Falls back to Object when the type is raw or has no argument at that index.
 */
private fun typeArgument(type: Type, index: Int): Type =
    (type as? ParameterizedType)?.actualTypeArguments?.getOrNull(index) ?: Any::class.java

private fun <L : MutableList<Any?>> readList(json: JsonElement, type: Type, context: JsonDeserializationContext, list: L): L {
    // JSON that isn't an array leaves the list empty, so "tags": "none" reads as an empty list.
    val array: JsonArray = if (json.isJsonArray) json.asJsonArray else return list
    val elementType = typeArgument(type, 0)
    array.forEach { list.add(context.deserialize(it, elementType)) }
    return list
}

class ListAdapter : JsonDeserializer<List<*>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<*> =
        readList(json, typeOfT, context, ArrayList())
}

class CopyOnWriteArrayListAdapter : JsonDeserializer<CopyOnWriteArrayList<*>> {
    /**
     * Fills an ArrayList first and then copies it once, instead of copying the array on every add.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CopyOnWriteArrayList<*> =
        CopyOnWriteArrayList(readList(json, typeOfT, context, ArrayList()))
}

class MapAdapter : JsonDeserializer<Map<*, *>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Map<*, *> {
        val map = LinkedHashMap<Any?, Any?>()
        val jsonObject: JsonObject = if (json.isJsonObject) json.asJsonObject else return map
        val keyType = typeArgument(typeOfT, 0)
        val valueType = typeArgument(typeOfT, 1)
        // Each key is wrapped as a JsonPrimitive so the key type's deserializer converts it.
        // Insertion order is kept. When two keys convert to the same value, such as "1" and "1.0"
        // for Int keys, the later one wins.
        jsonObject.entrySet().forEach { (k, v) ->
            map[context.deserialize<Any?>(JsonPrimitive(k), keyType)] = context.deserialize<Any?>(v, valueType)
        }
        return map
    }
}

/** A value kept as the raw JSON it was read from; subclasses need a no-argument constructor. */
open class JsonElementType {
    var element: JsonElement? = null
}

class JsonElementAdapter : JsonDeserializer<JsonElementType> {
    /**
     * Instantiates the raw class of typeOfT, so that class needs a no-argument constructor or
     * newInstance throws.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): JsonElementType =
        (com.google.gson.reflect.TypeToken.get(typeOfT).rawType.newInstance() as JsonElementType).also { it.element = json }
}
