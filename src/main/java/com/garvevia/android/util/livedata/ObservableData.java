package com.garvevia.android.util.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * The base of stores and event channels: it counts the active observers (onActive when the first
 * becomes active, onInactive when the last stops) and follows the LiveData sources added to it
 * while anyone is active. Values are dispatched on the executor, or the main thread without one.
 */
public abstract class ObservableData<T> {

    /** Marks "no value": a store before its first value, an observer with nothing to deliver. */
    static final Object NOT_SET = new Object();

    protected Executor executor;

    /** The LiveData sources added with addSource, each with the link that forwards its values. */
    protected final Map<LiveData<?>, SourceLink<?>> SourceRegistry = new ConcurrentHashMap<>();

    private int activeCount = 0;

    /**
     * One registered observer: whether it takes values now, and the last version it got.
     */
    abstract class ObserverWrapper {
        final Observer<? super T> observer;
        boolean active;
        int lastVersion = -1;

        ObserverWrapper(Observer<? super T> observer) {
            this.observer = observer;
        }

        abstract boolean isActive();

        boolean isAttachedTo(LifecycleOwner owner) {
            return false;
        }

        void detachObserver() {
        }

        void setActive(boolean newActive) {
            if (newActive == active) {
                return;
            }
            active = newActive;
            changeActiveCounter(active ? 1 : -1);
            if (active) {
                notifyObservers(this);
            }
        }
    }

    @MainThread
    private void changeActiveCounter(int change) {
        int previous = activeCount;
        activeCount += change;
        if (previous == 0 && activeCount > 0) {
            onActive();
        } else if (previous > 0 && activeCount == 0) {
            onInactive();
        }
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    /** The first observer became active: the LiveData sources are followed from now on. */
    protected void onActive() {
        for (SourceLink<?> link : SourceRegistry.values()) {
            link.plug();
        }
    }

    /** No observer is active any more: the LiveData sources are let go. */
    protected void onInactive() {
        for (SourceLink<?> link : SourceRegistry.values()) {
            link.unplug();
        }
    }

    /** How many values were set; an event channel keeps no count. */
    int getVersion() {
        return -1;
    }

    /** Delivers to the given observer, or to all observers when it is null. */
    protected abstract void notifyObservers(@Nullable ObserverWrapper initiator);

    public abstract void setValue(T value);

    public abstract void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer);

    public abstract void observeForever(@NonNull Observer<? super T> observer);

    public abstract void observeAlwaysActive(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer);

    public abstract void removeObserver(@NonNull Observer<? super T> observer);
}
