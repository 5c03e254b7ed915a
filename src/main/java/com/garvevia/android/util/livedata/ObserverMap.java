package com.garvevia.android.util.livedata;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A map kept in insertion order that may change while it is walked: a removed entry is skipped,
 * and iteratorWithAdditions also reaches entries added during the walk.
 */
class ObserverMap<K, V> implements Iterable<Map.Entry<K, V>> {

    private static final class Node<K, V> implements Map.Entry<K, V> {
        final K key;
        final V value;
        Node<K, V> prev;
        Node<K, V> next;
        boolean removed;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException();
        }
    }

    private final HashMap<K, Node<K, V>> index = new HashMap<>();
    private Node<K, V> head;
    private Node<K, V> tail;

    /** Adds the value unless the key is there; returns the value already there, or null. */
    V putIfAbsent(K key, V value) {
        Node<K, V> existing = index.get(key);
        if (existing != null) {
            return existing.value;
        }
        Node<K, V> node = new Node<>(key, value);
        index.put(key, node);
        if (tail == null) {
            head = node;
        } else {
            tail.next = node;
            node.prev = tail;
        }
        tail = node;
        return null;
    }

    /** Removes the key; returns its value, or null when it was not there. */
    V remove(K key) {
        Node<K, V> node = index.remove(key);
        if (node == null) {
            return null;
        }
        node.removed = true;
        if (node.prev != null) {
            node.prev.next = node.next;
        } else {
            head = node.next;
        }
        if (node.next != null) {
            node.next.prev = node.prev;
        } else {
            tail = node.prev;
        }
        // node.next stays, so a walk standing on this node can still go on
        return node.value;
    }

    int size() {
        return index.size();
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return iteratorWithAdditions();
    }

    Iterator<Map.Entry<K, V>> iteratorWithAdditions() {
        return new Iterator<Map.Entry<K, V>>() {
            private Node<K, V> last;
            private boolean started;

            private Node<K, V> upcoming() {
                Node<K, V> from = started ? last : null;
                while (from != null && from.removed) {
                    from = from.prev;
                }
                Node<K, V> node = from == null ? head : from.next;
                while (node != null && node.removed) {
                    node = node.next;
                }
                return node;
            }

            @Override
            public boolean hasNext() {
                return upcoming() != null;
            }

            @Override
            public Map.Entry<K, V> next() {
                Node<K, V> node = upcoming();
                if (node == null) {
                    throw new NoSuchElementException();
                }
                started = true;
                last = node;
                return node;
            }
        };
    }
}
