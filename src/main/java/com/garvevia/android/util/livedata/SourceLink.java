package com.garvevia.android.util.livedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Follows a LiveData source for a store: while plugged, each value of the source goes to the
 * store's callback.
 */
class SourceLink<S> implements Observer<S> {
    private final LiveData<S> source;
    private final Observer<? super S> observer;

    SourceLink(@NonNull LiveData<S> source, @NonNull Observer<? super S> observer) {
        this.source = source;
        this.observer = observer;
    }

    void plug() {
        source.observeForever(this);
    }

    void unplug() {
        source.removeObserver(this);
    }

    Observer<? super S> getObserver() {
        return observer;
    }

    @Override
    public void onChanged(@Nullable S value) {
        observer.onChanged(value);
    }
}
