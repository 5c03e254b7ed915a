package com.garvevia.android.util.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * An event channel whose observers can also take the last event sent before they came
 * ("retained").
 */
public interface MutableEvent<T> {
    void observeRetained(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer);

    void observeForeverRetained(@NonNull Observer<? super T> observer);

    void observeAlwaysActiveRetained(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer);
}
