/*
 * Delivers posted values to registered observers as one-shot events. Each registration has its own
 * pending slot, which every post fills and which is cleared once that observer receives the value.
 * postValue, postValueRetained and setValue all move to an executor through ThreadUtils.post, fill
 * every slot, and then run each wrapper through notifyObservers and dispatchIfActive. The three
 * maps are keyed by the same wrapper objects and are added to and removed from together. A
 * retained post also parks its value for the next retained observer, and postWithDelay suspends
 * delivery for a time.
 */
package com.garvevia.android.util.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import core.util.thread.executor.ThreadUtils;

public class LiveEvent<T> extends ObservableData<T> implements MutableEvent<T> {
    /**
     * Pending value per wrapper, where NOT_SET means nothing to deliver. Every post overwrites
     * each entry, so an observer that has not yet taken one post only ever sees the newest.
     */
    private ConcurrentHashMap<ObservableData<T>.ObserverWrapper, Object> observerValues = new ConcurrentHashMap<>();

    /**
     * Retain flag per wrapper, fixed at registration. When true, dispatchIfActive may hand that
     * observer the parked pendingValue.
     */
    private ConcurrentHashMap<ObservableData<T>.ObserverWrapper, Boolean> observerFlags = new ConcurrentHashMap();

    /**
     * Maps the caller's observer to its wrapper. putIfAbsent on this map is what detects a
     * duplicate registration.
     */
    protected ConcurrentHashMap<Observer<? super T>, ObservableData<T>.ObserverWrapper> observers = new ConcurrentHashMap();

    /**
     * Guards pendingValue between the posting runnable and dispatchIfActive.
     */
    private final Object dataLock = new Object();

    /**
     * Non-null while a postWithDelay pause runs. During that time dispatchIfActive delivers
     * nothing and leaves the slots filled.
     */
    private Runnable pendingPost;

    /**
     * Last value posted with retention that no retained observer has taken yet; null when nothing
     * is parked.
     */
    private T pendingValue;

    /**
     * Registers a wrapper bound to the owner's lifecycle. An owner already DESTROYED is ignored.
     * Re-adding the same observer with the same owner does nothing, and with another owner it
     * throws. The slot starts at NOT_SET, so earlier posts are not replayed, apart from a parked
     * value for a retained observer.
     */
    @MainThread
    private void addLifecycleObserver(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer, boolean retainValue) {
        assertMainThread("observe");
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        ObservableData.ObserverWrapper existing = this.observers.putIfAbsent(observer, wrapper);
        if (existing != null && !existing.isAttachedTo(owner)) {
            throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
        } else if (existing != null) return;
        this.observerValues.put(wrapper, NOT_SET);
        this.observerFlags.put(wrapper, retainValue);
        // Added last, once both maps hold the wrapper, so the state events Lifecycle replays on
        // addObserver find its slot and flag.
        owner.getLifecycle().addObserver(wrapper);
    }

    /**
     * Same steps as addLifecycleObserver, but the wrapper reports active in any lifecycle state.
     * It is still removed when the owner is destroyed.
     */
    @MainThread
    private void addAlwaysActiveObserver(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer, boolean retainValue) {
        assertMainThread("observe");
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        AlwaysActiveObserver wrapper = new AlwaysActiveObserver(owner, observer);
        ObservableData.ObserverWrapper existing = this.observers.putIfAbsent(observer, wrapper);
        if (existing != null && !existing.isAttachedTo(owner)) {
            throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
        } else if (existing != null) return;
        this.observerValues.put(wrapper, NOT_SET);
        this.observerFlags.put(wrapper, retainValue);
        owner.getLifecycle().addObserver(wrapper);
    }

    /**
     * Registers a wrapper with no owner that becomes active at once. An observer already added
     * through observe or observeAlwaysActive (both LifecycleBoundObserver types) makes this throw.
     * One already added forever is left as it is.
     */
    @MainThread
    private void addForeverObserver(@NonNull Observer<? super T> observer, boolean retainValue) {
        assertMainThread("observeForever");
        ObservableData.ObserverWrapper wrapper = new ForeverObserver(observer);
        ObservableData.ObserverWrapper existing = this.observers.putIfAbsent(observer, wrapper);
        if (existing != null && LifecycleBoundObserver.class.isInstance(existing)) {
            throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
        } else if (existing != null) return;
        this.observerValues.put(wrapper, NOT_SET);
        this.observerFlags.put(wrapper, retainValue);
        wrapper.setActive(true);
    }

    /**
     * 发送数据
     */
    private void dispatchValue(@Nullable T value, boolean retainValue) {
        // A null value is dropped without any post. Otherwise the work runs on executor: a
        // retained post first parks the value in pendingValue, then every slot gets the value and
        // all wrappers are dispatched. Example: postValue(a) then postValue(b) while an observer
        // is inactive leaves only b in that observer's slot.
        if (value != null)
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (retainValue) {
                        synchronized (dataLock) {
                            pendingValue = value;
                        }
                    }
                    // Slots are written before notifying, so each wrapper finds the new value when
                    // dispatchIfActive reads it.
                    Iterator iterator = observerValues.keySet().iterator();
                    while (iterator.hasNext()) {
                        ObserverWrapper wrapper = (ObserverWrapper) iterator.next();
                        observerValues.put(wrapper, value);
                    }
                    notifyObservers(null);

                }
            }, executor);
    }

    private static void assertMainThread(String methodName) {
        if (!ThreadUtils.isMainThread()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }

    }

    /**
     * Delivers one wrapper's slot value. A wrapper whose lifecycle no longer counts as active is
     * marked inactive instead. For a retained wrapper, the parked pendingValue replaces the slot
     * value and is cleared, so only the first retained observer dispatched takes it.
     */
    private void dispatchIfActive(ObservableData<T>.ObserverWrapper wrapper) {
        if (!wrapper.active) return;

        if (!wrapper.isActive()) {
            wrapper.setActive(false);
        } else {
            Object value = this.observerValues.get(wrapper);
            if (pendingPost == null) {
                Boolean retainValue = this.observerFlags.get(wrapper);
                if (retainValue != null && retainValue) {
                    T retained = pendingValue;
                    if (retained != null) {
                        synchronized (dataLock) {
                            // Clears the parked value only if no newer retained post has replaced
                            // it since it was read without the lock.
                            if (retained == pendingValue) {
                                pendingValue = null;
                            }
                            value = retained;
                        }
                    }
                }
                if (value != NOT_SET && value != null) {
                    // Resets the slot only when it still holds the value being delivered. If a
                    // parked value differing from the slot was delivered, the slot value stays for
                    // a later dispatch.
                    if (value == this.observerValues.get(wrapper)) {
                        this.observerValues.put(wrapper, NOT_SET);
                    }
                    wrapper.observer.onChanged((T) value);
                }
            }

        }
    }

    /**
     * Counts every registration, whether active or not.
     */
    public boolean hasObservers() {
        return observers.size() > 0;
    }

    public void postValue(@Nullable T value) {
        dispatchValue(value, false);
    }

    /**
     * 发送数据，在监听前保留数据
     */
    public void postValueRetained(@Nullable T value) {
        dispatchValue(value, true);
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
     * Also asynchronous, because it goes through postValue: observers see the value only after the
     * executor runs, and null is ignored.
     */
    @Override
    public void setValue(T value) {
        postValue(value);
    }

    @Override
    @MainThread
    public void observeForever(@NonNull Observer<? super T> observer) {
        addForeverObserver(observer, false);
    }

    @Override
    @MainThread
    public void observeRetained(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        addLifecycleObserver(owner, observer, true);
    }

    @Override
    @MainThread
    public void observeForeverRetained(@NonNull Observer<? super T> observer) {
        addForeverObserver(observer, true);
    }

    /**
     * An unknown observer is ignored. The wrapper's flag and slot entries are dropped as well, so
     * all three maps stay aligned.
     */
    @Override
    @MainThread
    public void removeObserver(@NonNull final Observer<? super T> observer) {
        assertMainThread("removeObserver");
        ObservableData.ObserverWrapper wrapper = this.observers.remove(observer);
        if (wrapper == null) {
            return;
        }
        wrapper.detachObserver();
        wrapper.setActive(false);
        this.observerFlags.remove(wrapper);
        this.observerValues.remove(wrapper);

    }

    @Override
    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        addLifecycleObserver(owner, observer, false);
    }

    @Override
    @MainThread
    public void observeAlwaysActive(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        addAlwaysActiveObserver(owner, observer, false);
    }

    @Override
    @MainThread
    public void observeAlwaysActiveRetained(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        addAlwaysActiveObserver(owner, observer, true);
    }

    /**
     * With an initiator, only that wrapper is dispatched; with null, every registered wrapper is,
     * which is what the posting runnable uses.
     */
    @Override
    protected void notifyObservers(@Nullable ObserverWrapper initiator) {
        if (initiator != null) {
            dispatchIfActive(initiator);
        } else {
            for (ObserverWrapper wrapper : this.observers.values()) {
                dispatchIfActive(wrapper);
            }

        }
    }

    /**
     * Links a LiveData source through SourceRegistry. The same source with the same callback does
     * nothing, and with another callback it throws. The link is plugged at once only if active
     * observers exist.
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
     * Detaches and deactivates each wrapper, then empties all three maps together.
     */
    public void clearObservers() {
        assertMainThread("clearObservers");
        Iterator iterator = observers.keySet().iterator();
        while (iterator.hasNext()) {
            Observer observer = (Observer) iterator.next();
            ObserverWrapper wrapper = observers.get(observer);
            if (wrapper == null) {
                return;
            }
            wrapper.detachObserver();
            wrapper.setActive(false);
        }

        this.observerFlags.clear();
        this.observers.clear();
        this.observerValues.clear();
    }

    /**
     * Binds an observer to a LifecycleOwner. It counts as active from STARTED upward and is
     * removed entirely once the owner reaches DESTROYED.
     */
    private class LifecycleBoundObserver extends ObservableData<T>.ObserverWrapper implements LifecycleEventObserver {
        @NonNull
        final LifecycleOwner owner;

        LifecycleBoundObserver(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super(observer);
            this.owner = owner;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            setActive(isActive());
        }

        /**
         * Drops its slot and flag and stops listening to the owner's lifecycle.
         */
        @Override
        void detachObserver() {
            observerValues.remove(this);
            observerFlags.remove(this);
            owner.getLifecycle().removeObserver(this);
        }

        @Override
        boolean isAttachedTo(LifecycleOwner owner) {
            return this.owner == owner;
        }

        @Override
        boolean isActive() {
            return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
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
     * Stays active in every lifecycle state but inherits removal on DESTROYED.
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

    /**
     * 参数当前不起作用，直接返回自身
     */
    public LiveEvent<T> setRetain(boolean retain) {
        return this;
    }

    /**
     * 在指定时长内暂停分发数据
     */
    public void postWithDelay(int delayMillis) {
        // Each call makes a new runnable the current pause, replacing any earlier one. Only a
        // runnable that is still current clears pendingPost when its delay ends, so overlapping
        // calls pause until the latest call's delay expires. Nothing is re-dispatched when the
        // pause ends; values stay in their slots until a later dispatch.
        PendingPostRunnable runnable = new PendingPostRunnable();
        ThreadUtils.post(runnable, delayMillis);
    }

    private class PendingPostRunnable implements Runnable {
        PendingPostRunnable() {
            pendingPost = this;
        }

        @Override
        public void run() {
            if (pendingPost == this) {
                pendingPost = null;
            }
        }
    }
}
