package com.garvevia.android.util.livedata;

/**
 * A store of one value that observers follow (see StoreImpl).
 */
public class Store<T> extends StoreImpl<T> {

    public Store() {
        super();
    }

    public Store(T value) {
        super(value);
    }

    /** Sets the value from any thread; observers get it on the dispatch thread. */
    public void post(T value) {
        setValue(value);
    }
}
