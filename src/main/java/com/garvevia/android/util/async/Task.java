package com.garvevia.android.util.async;

/**
 * Receives a value a store pushes to it.
 */
public interface Task<T> {
    void emit(T value);
}
