package function;

/**
 * Maps an element to the key it is compared or looked up by.
 */
public interface KeyFunction<T, R> {
    R apply(T element);
}
