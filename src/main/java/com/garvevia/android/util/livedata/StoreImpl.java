/*
 * Holds a single versioned value and delivers it to observers in the manner of LiveData. setValue
 * stores the value and bumps version under lock, then posts postValueTask to executor unless a
 * post is already pending, so rapid writes coalesce. The task runs notifyObservers, which passes
 * every wrapper through considerNotify, and each wrapper receives a given version at most once.
 * Lifecycle-bound observers count as active from minimumState upward. Other stores can feed this
 * one through addStoreSource: their links are registered in onActive and removed in onInactive,
 * while LiveData sources go through SourceRegistry.
 */
package com.garvevia.android.util.livedata;

import android.annotation.SuppressLint;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleEventObserver;

import com.garvevia.android.util.async.Task;

import java.util.Iterator;
import java.util.Map;

import core.util.thread.executor.TaskPoster;
import core.util.thread.executor.ThreadUtils;

public abstract class StoreImpl<T> extends ObservableData<T> implements ObservableStore<T>, MutableStore<T> {

    /**
     * Guards postPending, latestValue and version, which setValue writes together.
     */
    private final Object lock;
    protected ObserverMap<Observer<? super T>, ObservableData<T>.ObserverWrapper> observers;
    /**
     * Current value, or NOT_SET before the first setValue. It is volatile so getValue can read it
     * without the lock.
     */
    private volatile Object latestValue;
    /**
     * Starts at -1 and rises by one on each setValue. A wrapper is notified only while its
     * lastVersion is below this.
     */
    private int version;
    /**
     * True from a setValue until postValueTask starts. Further setValue calls in that window post
     * nothing new.
     */
    private boolean postPending;
    /**
     * dispatchingValue marks a running notifyObservers loop, and dispatchInvalidated asks that
     * loop to restart.
     */
    private boolean dispatchingValue;
    private boolean dispatchInvalidated;
    /**
     * Lowest lifecycle state at which a LifecycleBoundObserver counts as active; STARTED unless
     * changed.
     */
    private Lifecycle.State minimumState;
    @SuppressWarnings("Convert2Lambda")
    private final Runnable postValueTask;

    /**
     * Store sources keyed by source store, each paired with the link that forwards its changes.
     */
    private ObserverMap<StoreImpl<?>, StoreSourceObserver<?>> sources;

    /**
     * Forwards a source store's values to a callback while it is registered as a forever observer
     * of that source.
     */
    private static class StoreSourceObserver<V> implements Observer<V> {
        final StoreImpl<V> source;
        final Observer<? super V> observer;
        int lastVersion = -1;

        StoreSourceObserver(StoreImpl<V> source, Observer<? super V> observer) {
            this.source = source;
            this.observer = observer;
        }

        @Override
        public void onChanged(@Nullable V v) {
            // A callback carrying the same version as the last one forwarded is dropped, so this
            // link forwards each source version only once.
            int version = source.getVersion();
            if (version >= -1 && lastVersion == version) {
                return;
            }
            lastVersion = version;
            observer.onChanged(v);
        }

        void register() {
            source.observeForever(this);
        }

        void unregister() {
            source.removeObserver(this);
        }
    }

    /**
     * Creates a store initialized with the given {@code value}.
     *
     * @param value initial value
     */
    public StoreImpl(T value) {
        // The initial value goes through setValue, so version becomes 0 and a dispatch task is
        // posted.
        this();
        setValue(value);
    }

    /**
     * Creates a store with no value assigned to it.
     */
    public StoreImpl() {
        this.lock = new Object();
        this.observers = new ObserverMap();
        this.latestValue = NOT_SET;
        this.version = -1;

        this.minimumState = Lifecycle.State.STARTED;
        // Clears postPending before notifying, so a setValue made by an observer during this
        // dispatch posts its own task instead of being absorbed.
        this.postValueTask = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    postPending = false;
                }
                notifyObservers(null);
            }
        };
        sources = new ObserverMap<>();
    }

    /**
     * Delivers the current value to one wrapper if the wrapper is still active and has not seen
     * this version. Example: version is 3 and the wrapper's lastVersion is 2, so the wrapper gets
     * latestValue and lastVersion becomes 3; a second call at version 3 does nothing.
     */
    @SuppressWarnings("unchecked")
    private void considerNotify(ObservableData<T>.ObserverWrapper observer) {
        if (!observer.active) {
            return;
        }
        if (!observer.isActive()) {
            observer.setActive(false);
            return;
        }
        if (observer.lastVersion >= version) {
            return;
        }
        observer.lastVersion = version;
        observer.observer.onChanged((T) latestValue);
    }

    /**
     * Stops forwarding from a store source; an unknown source is ignored.
     */
    @MainThread
    public <S> void removeSource(@NonNull StoreImpl<S> source) {
        StoreSourceObserver<?> link = sources.remove(source);
        if (link != null) {
            link.unregister();
        }
    }

    /**
     * Ignores DESTROYED, the only state below INITIALIZED. Example: CREATED lets lifecycle-bound
     * observers receive values while their owner is only created.
     */
    public void setMinimumState(Lifecycle.State state) {
        if (state.isAtLeast(Lifecycle.State.INITIALIZED)) {
            this.minimumState = state;
        }
    }

    /**
     * Sets the value and posts its dispatch to the active observers.
     *
     * @param value The new value
     */
    @Override
    public void setValue(T value) {
        // changed is true only for the first setValue since the last task started. Example: two
        // calls before the task runs move version from 4 to 6 but post one task, and observers
        // receive only the second value.
        boolean changed = false;
        synchronized (lock) {
            changed = !postPending;
            postPending = true;
            latestValue = value;
            version++;
        }
        // A write made from inside an observer callback restarts the running dispatch loop, so the
        // newer version goes out at once. The task posted for it then finds every wrapper up to
        // date.
        if (dispatchingValue) {
            dispatchInvalidated = true;
        }
        if (!changed) {
            return;
        }
        TaskPoster.post(postValueTask, executor);
    }

    /**
     * Re-sends the current value as a new version, so every active observer receives it again.
     * Nothing happens before the first setValue.
     */
    public void refresh() {
        if (latestValue != NOT_SET) {
            setValue((T) latestValue);
        }
    }

    /**
     * Adds a wrapper that is active at once. An observer already bound to a lifecycle, including
     * through observeAlwaysActive, makes this throw; a repeated forever registration does nothing.
     */
    @Override
    @MainThread
    public void observeForever(@NonNull final Observer<? super T> observer) {
        ThreadUtils.assertMainThread("observeForever");
        ObservableData<T>.ObserverWrapper wrapper = new ForeverObserver(observer);
        ObservableData<T>.ObserverWrapper existing = this.observers.putIfAbsent(observer, wrapper);
        if (existing != null && LifecycleBoundObserver.class.isInstance(existing)) {
            throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
        }
        if (existing != null) {
            return;
        }
        wrapper.setActive(true);
    }

    /**
     * An unknown observer is ignored. For a lifecycle-bound wrapper, detachObserver also stops
     * listening to the owner.
     */
    @Override
    @MainThread
    public void removeObserver(@NonNull final Observer<? super T> observer) {
        ThreadUtils.assertMainThread("removeObserver");
        ObservableData<T>.ObserverWrapper removed = observers.remove(observer);
        if (removed == null) {
            return;
        }
        removed.detachObserver();
        removed.setActive(false);
    }

    /**
     * A destroyed owner is ignored. Re-adding with the same owner does nothing, and with another
     * owner it throws. The wrapper joins the owner's lifecycle last, and Lifecycle replays the
     * owner's current state to it.
     */
    @Override
    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        ThreadUtils.assertMainThread("observe");
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        ObservableData<T>.ObserverWrapper existing = this.observers.putIfAbsent(observer, wrapper);
        if (existing != null && !existing.isAttachedTo(owner)) {
            throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
        }
        if (existing != null) {
            return;
        }
        owner.getLifecycle().addObserver(wrapper);
    }

    /**
     * Like observe, but the wrapper is active in every state until its owner is destroyed.
     */
    @Override
    @MainThread
    public void observeAlwaysActive(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        ThreadUtils.assertMainThread("observe");
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        AlwaysActiveObserver wrapper = new AlwaysActiveObserver(owner, observer);
        ObservableData<T>.ObserverWrapper existing = this.observers.putIfAbsent(observer, wrapper);
        if (existing != null && !existing.isAttachedTo(owner)) {
            throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
        }
        if (existing != null) {
            return;
        }
        owner.getLifecycle().addObserver(wrapper);
    }

    /**
     * Returns null both before the first setValue and after null was set.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T getValue() {
        Object data = latestValue;
        if (data != NOT_SET) {
            return (T) data;
        }
        return null;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    int getVersion() {
        return version;
    }

    /**
     * Registers each store source's link as a forever observer of its source; onInactive undoes
     * this.
     */
    @Override
    @CallSuper
    protected void onActive() {
        super.onActive();
        for (Map.Entry<StoreImpl<?>, StoreSourceObserver<?>> source : sources) {
            source.getValue().register();
        }
    }

    @Override
    @CallSuper
    protected void onInactive() {
        super.onInactive();
        for (Map.Entry<StoreImpl<?>, StoreSourceObserver<?>> source : sources) {
            source.getValue().unregister();
        }
    }

    /**
     * The same source with the same callback does nothing, and with another callback it throws.
     * The link is plugged at once only if active observers exist.
     */
    @MainThread
    public <S> void addSource(@NonNull LiveData<S> source, @NonNull Observer<? super S> onChanged) {
        SourceLink<S> e = new SourceLink<S>(source, onChanged);
        SourceLink existing = SourceRegistry.putIfAbsent(source, e);
        if (existing != null && existing.getObserver() != onChanged) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        if (existing != null) {
            return;
        }
        if (hasActiveObservers()) {
            e.plug();
        }
    }

    /**
     * The same source with the same callback does nothing, and with another callback it throws.
     * The link registers now only if active observers exist; otherwise it waits for onActive.
     */
    @MainThread
    public <S> void addStoreSource(@NonNull StoreImpl<S> source, @NonNull Observer<? super S> onChanged) {
        StoreSourceObserver<S> e = new StoreSourceObserver<S>(source, onChanged);
        StoreSourceObserver<S> existing = (StoreSourceObserver<S>) sources.putIfAbsent(source, e);
        if (existing != null && existing.observer != onChanged) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        if (existing != null) {
            return;
        }
        if (hasActiveObservers()) {
            e.register();
        }
    }

    public boolean hasObservers() {
        return observers.size() > 0;
    }

    /**
     * Runs at most one dispatch loop at a time. A nested call, or a setValue during the loop, sets
     * dispatchInvalidated. The loop then ends its pass and starts again over all wrappers with
     * initiator cleared, and considerNotify skips those already at the current version.
     */
    @Override
    protected void notifyObservers(@Nullable ObserverWrapper initiator) {
        // we are in a broadcast, defer this
        if (dispatchingValue) {
            dispatchInvalidated = true;
            return;
        }
        dispatchingValue = true;
        do {
            dispatchInvalidated = false;
            if (initiator != null) {
                considerNotify(initiator);
                initiator = null;
            } else {
                for (Iterator<Map.Entry<Observer<? super T>, ObserverWrapper>> iterator =
                     observers.iteratorWithAdditions(); iterator.hasNext(); ) {
                    considerNotify(iterator.next().getValue());
                    if (dispatchInvalidated) {
                        break;
                    }
                }
            }
        } while (dispatchInvalidated);
        dispatchingValue = false;
    }


    /**
     * Hands the current value to emitter.emit, then sets it again so observers receive it as a new
     * version. On a store that was never set, both see null and the store becomes set to null.
     */
    public void pushTo(@NonNull Task<T> emitter) {
        emitter.emit(getValue());
        setValue(getValue());
    }


    /**
     * Removes all observers that are tied to the given {@link LifecycleOwner}.
     *
     * @param owner The {@code LifecycleOwner} scope for the observers to be removed.
     */
    @MainThread
    public void removeObservers(@NonNull final LifecycleOwner owner) {
        ThreadUtils.assertMainThread("removeObservers");
        // Only wrappers whose isAttachedTo matches the owner are removed. Each goes through
        // removeObserver, so it is detached and deactivated.
        for (Map.Entry<Observer<? super T>, ObserverWrapper> entry : observers) {
            if (entry.getValue().isAttachedTo(owner)) {
                removeObserver(entry.getKey());
            }
        }
    }


    /**
     * 移除数据源
     */
    @MainThread
    public <S> void removeSource(@NonNull LiveData<S> source) {
        SourceLink link = SourceRegistry.remove(source);
        if (link != null) {
            link.unplug();
        }
    }

    /**
     * Here detachObserver only stops listening to the owner's lifecycle, and isActive compares
     * against minimumState instead of a fixed STARTED.
     */
    @SuppressLint("RestrictedApi")
    private class LifecycleBoundObserver extends ObservableData<T>.ObserverWrapper implements LifecycleEventObserver {
        @NonNull
        final LifecycleOwner owner;

        LifecycleBoundObserver(@NonNull LifecycleOwner owner, Observer<? super T> observer) {
            super(observer);
            this.owner = owner;
        }

        @Override
        void detachObserver() {
            owner.getLifecycle().removeObserver(this);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            // A destroyed owner removes the observer entirely; any other change updates the active
            // state from isActive.
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            setActive(isActive());
        }

        @Override
        boolean isAttachedTo(LifecycleOwner owner) {
            return this.owner == owner;
        }

        @Override
        boolean isActive() {
            return owner.getLifecycle().getCurrentState().isAtLeast(minimumState);
        }
    }

    private class ForeverObserver extends ObservableData<T>.ObserverWrapper {

        ForeverObserver(Observer<? super T> observer) {
            super(observer);
        }

        @Override
        boolean isActive() {
            return true;
        }
    }

    /**
     * Stays active in every state, but is still removed when its owner is destroyed.
     */
    private class AlwaysActiveObserver extends LifecycleBoundObserver {

        AlwaysActiveObserver(@NonNull LifecycleOwner owner, Observer<? super T> observer) {
            super(owner, observer);
        }

        @Override
        boolean isActive() {
            return true;
        }
    }
}
