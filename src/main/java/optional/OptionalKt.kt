package optional

@SinceKotlin("1.7")
/**
 * Adds the contained value, if present, to the given [destination] and returns it.
 */
fun <T : Any, C : MutableCollection<in T>> java.util.Optional<T>.addTo(destination: C): C {
    // An empty Optional leaves destination unchanged, and the same destination object is returned
    // either way.
    if (isPresent) {
        destination.add(get())
    }
    return destination
}

@SinceKotlin("1.7")
/**
 * Returns the contained value if present, or the result of [onFailure] otherwise.
 */
public inline fun <R, T : R> java.util.Optional<T>.getOrElse(onFailure: () -> R): R {
    // onFailure runs only when the Optional is empty.
    return if (isPresent) get() else onFailure()
}

@SinceKotlin("1.7")
/**
 * Returns the contained value if present, or `null` otherwise.
 */
public fun <T : Any> java.util.Optional<T>.getOrNull(): T? =
    when {
        isPresent -> get()
        else -> null
    }

@SinceKotlin("1.7")
/**
 * Returns a [List] containing the contained value if present,
 * or an empty list otherwise.
 */
public fun <T : Any> java.util.Optional<out T>.toList(): List<T> =
    when {
        // The result holds at most one element.
        isPresent -> listOf(get())
        else -> emptyList()
    }

@SinceKotlin("1.7")
/**
 * Returns containing value if present or some [defaultValue]
 */
public fun <R, T : R> java.util.Optional<T>.getOrDefault(defaultValue: R): R {
    // Unlike getOrElse, defaultValue is evaluated by the caller even when a value is present.
    return if (isPresent) get() else defaultValue
}

@SinceKotlin("1.7")
/**
 * Returns a [Sequence] containing the contained value if present,
 * or an empty sequence otherwise.
 */
public fun <T : Any> java.util.Optional<out T>.asSequence(): Sequence<T> =
    when {
        isPresent -> sequenceOf(get())
        else -> emptySequence()
    }


@SinceKotlin("1.7")
/**
 * Returns a [Set] containing the contained value if present,
 * or an empty set otherwise.
 */
public fun <T : Any> java.util.Optional<out T>.toSet(): Set<T> =
    when {
        isPresent -> setOf(get())
        else -> emptySet()
    }
