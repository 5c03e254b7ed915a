package com.garvevia.android.util.livedata;

/**
 * A store that can be read: its current value, null when none is set.
 */
public interface ObservableStore<T> {
    T getValue();
}
