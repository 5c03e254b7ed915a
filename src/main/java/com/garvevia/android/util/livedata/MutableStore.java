package com.garvevia.android.util.livedata;

/**
 * A store that can be written.
 */
public interface MutableStore<T> {
    void setValue(T value);
}
