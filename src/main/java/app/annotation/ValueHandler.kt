package app.annotation

/**
 * The handler type that RepeatableMarker and TypeArgumentMarker name as their type argument:
 * a source tool reading the markers looks for a handler of the marked value's type.
 */
interface ValueHandler<T>
