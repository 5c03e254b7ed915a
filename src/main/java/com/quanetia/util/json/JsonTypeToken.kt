package com.quanetia.util.json

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Captures a full generic type, e.g. `object : JsonTypeToken<List<Foo>>() {}`, for Gson reads.
 */
abstract class JsonTypeToken<T> {

    val type: Type = generateSequence<Class<*>>(javaClass) { it.superclass }
        .map { it.genericSuperclass }
        .filterIsInstance<ParameterizedType>()
        .first { it.rawType == JsonTypeToken::class.java }
        .actualTypeArguments[0]
}

/** Other names under which the code captures a generic type. */
typealias GsonTypeToken<T> = JsonTypeToken<T>

typealias TypeRef<T> = JsonTypeToken<T>
