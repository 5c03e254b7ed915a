/*
 * Keeps key–value entries in insertion order on a doubly linked chain of Node objects, with head
 * the oldest and tail the newest. Lookups walk the chain with equals, so they take time linear in
 * size. putIfAbsent adds at the tail through append, and remove first tells every registered
 * NodeRemovalListener about the node, then unlinks it. Each iterator this class hands out
 * registers itself as such a listener, so it can step past a node removed during traversal.
 * Listeners are WeakHashMap keys, so an iterator referenced nowhere else can be garbage-collected
 * without being unregistered.
 */
package com.quanetia.cookielib.livedata;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IterableLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {


    /**
     * Oldest node. Head and tail are both null when the map is empty, and both point at the same
     * node when it holds one entry.
     */
    Node<K, V> head;
    private Node<K, V> tail;
    /**
     * Only the keys matter, since the Boolean value is never read. Weak keys mean that registering
     * does not keep an iterator alive.
     */
    private final WeakHashMap<NodeRemovalListener<K, V>, Boolean> listeners = new WeakHashMap<>();

    /**
     * Kept in step by append and remove, so size() does not walk the chain.
     */
    private int count = 0;


    /**
     * Removes the map entry for the specified key.
     *
     * @param key the key for the mapping to be removed
     * @return the value removed; `null` if there was no entry for the key
     */
    public V remove(@NonNull K key) {
        Node<K, V> entry = findNode(key);
        if (entry == null) {
            return null;
        }
        count--;
        // Listeners are notified while entry still holds its prev and next links, because
        // iterators read those links to decide where to continue. Doing this after the relinking
        // below would hand them nulls.
        if (!listeners.isEmpty()) {
            for (NodeRemovalListener<K, V> listener : listeners.keySet()) {
                listener.onRemoved(entry);
            }
        }
        // A missing left neighbour means entry was the head, and a missing right one means it was
        // the tail. For a single-entry map both else branches run, so head and tail both become
        // null.
        Node<K, V> left = entry.prev;
        if (left != null) {
            left.next = entry.next;
        } else {
            head = entry.next;
        }

        Node<K, V> right = entry.next;
        if (right != null) {
            right.prev = left;
        } else {
            tail = left;
        }

        // Clearing the removed node's links keeps it from holding its former neighbours reachable,
        // and a walk started from it ends at once.
        entry.next = null;
        entry.prev = null;
        return entry.value;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        // Starts at tail and stops at head. Registering lets the iterator adjust if entries are
        // removed while it is in use.
        DescendingIterator<K, V> it = new DescendingIterator<>(tail, head);
        listeners.put(it, false);
        return it;
    }

    /**
     * Returns an iterator which continues to traverse the map by accounting for the fact that
     * entries can be removed during the traversal.
     */
    public WeakIterator weakIterator() {
        // Unlike the ascending and descending iterators, this one has no fixed end: hasNext reads
        // head and current.next live, so entries appended after creation are also visited.
        WeakIterator iterator = new WeakIterator();
        listeners.put(iterator, false);
        return iterator;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IterableLinkedMap)) {
            return false;
        }
        IterableLinkedMap<K, V> map = (IterableLinkedMap<K, V>) obj;
        int thisSize = size();

        // The size check is a cheap early exit. Entries are then compared pairwise in order, so
        // two maps holding the same entries in a different insertion order are not equal.
        if (thisSize != map.size()) {
            return false;
        }

        Iterator<Map.Entry<K, V>> thisIterator = iterator();
        Iterator<Map.Entry<K, V>> otherIterator = map.iterator();
        while (thisIterator.hasNext() && otherIterator.hasNext()) {
            Map.Entry<K, V> next = thisIterator.next();
            Map.Entry<K, V> nextOther = otherIterator.next();
            if ((next == null && nextOther != null) || (next != null && !next.equals(nextOther))) {
                return false;
            }
        }
        return !thisIterator.hasNext() && !otherIterator.hasNext();
    }

    @Override
    public int hashCode() {
        // Summing entry hashes does not depend on order, so maps that are equal in-order still get
        // equal hashes.
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            h += i.next().hashCode();
        }
        return h;
    }

    @NonNull
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // end is fixed to the tail as it is now, so entries appended later are not visited. On an
        // empty map head is null and hasNext is false at once.
        AscendingIterator<K, V> it = new AscendingIterator<>(head, tail);
        listeners.put(it, false);
        return it;
    }

    /**
     * Adds at the tail without checking for an existing key; putIfAbsent is the path that checks
     * first.
     */
    protected Node<K, V> append(@NonNull K key, @NonNull V v) {
        Node<K, V> newEntry = new Node<>(key, v);
        count++;
        if (tail == null) {
            head = newEntry;
            tail = newEntry;
            return newEntry;
        }

        tail.next = newEntry;
        newEntry.prev = tail;
        tail = newEntry;
        return newEntry;
    }

    protected Node<K, V> findNode(K key) {
        Node<K, V> v = head;
        // Scans from the oldest end, so the first matching key wins.
        while (v != null && !v.key.equals(key)) {
            v = v.next;
        }
        return v;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            sb.append(it.next().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }


    /**
     * If the key is present, its value is returned and left unchanged. After inserting, null is
     * returned, so null means the key was absent.
     */
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Node<K, V> entry = findNode(key);
        if (entry != null) {
            return entry.value;
        }
        append(key, v);
        return null;
    }

    /**
     * Returns the node itself, whose setValue throws; null when the map is empty.
     */
    public Map.Entry<K, V> getNewest() {
        return tail;
    }

    public Map.Entry<K, V> getOldest() {
        return head;
    }

    public int size() {
        return count;
    }

    /**
     * Serves as both the exposed entry and a link in the chain. Key and value are final, so its
     * equality and hash stay stable while it is in the map.
     */
    static class Node<K, V> implements Map.Entry<K, V> {
        @NonNull
        final K key;
        @NonNull
        final V value;
        Node<K, V> next;
        Node<K, V> prev;

        Node(@NonNull K key, @NonNull V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof Node)) {
                return false;
            }
            Node entry = (Node) obj;
            if (!key.equals(entry.key)) {
                return false;
            }
            return value.equals(entry.value);
        }

        @NonNull
        @Override
        public K getKey() {
            return key;
        }

        @NonNull
        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            // Uses the same key-hash XOR value-hash formula that Map.Entry specifies.
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    /**
     * Constructed with tail as start and head as end, so forward follows prev links.
     */
    private static class DescendingIterator<K, V> extends LinkedIterator<K, V> {

        DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> forward(Node<K, V> next) {
            return next.prev;
        }

        @Override
        Node<K, V> backward(Node<K, V> next) {
            return next.next;
        }
    }

    static class AscendingIterator<K, V> extends LinkedIterator<K, V> {

        AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> forward(Node<K, V> next) {
            return next.next;
        }

        @Override
        Node<K, V> backward(Node<K, V> next) {
            return next.prev;
        }
    }

    interface NodeRemovalListener<K, V> {
        void onRemoved(@NonNull Node<K, V> node);
    }

    /**
     * next is the node the following next() call returns, and end is the last node to return.
     * forward gives the traversal direction and backward the opposite, so subclasses only flip
     * these two.
     */
    private static abstract class LinkedIterator<K, V> implements Iterator<Map.Entry<K, V>>,
            NodeRemovalListener<K, V> {
        Node<K, V> end;
        Node<K, V> next;

        LinkedIterator(Node<K, V> start, Node<K, V> end) {
            this.end = end;
            this.next = start;
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> node = next;
            next = nextNode();
            return node;
        }

        private Node<K, V> nextNode() {
            // When this runs, next still holds the node just handed out, so reaching end stops the
            // traversal. A null end marks a traversal that has already been closed off.
            if (next == end || end == null) {
                return null;
            }
            return forward(next);
        }

        @Override
        public void onRemoved(@NonNull Node<K, V> node) {
            // When the removed node is both the pending one and the last to visit, nothing
            // remains. Both are cleared, and the checks below then see nulls and skip.
            if (end == node && node == next) {
                next = null;
                end = null;
            }

            // Removing the end pulls it one step back toward the start. Example, ascending over A,
            // B, C with A already returned: next is B and end is C. Removing C sets end to B, so B
            // is returned and then nextNode sees next == end and stops.
            if (end == node) {
                end = backward(end);
            }

            // Removing the pending node moves on to its successor, which is still readable because
            // remove notifies before unlinking.
            if (next == node) {
                next = nextNode();
            }
        }

        abstract Node<K, V> forward(Node<K, V> next);

        abstract Node<K, V> backward(Node<K, V> next);
    }

    /**
     * current is the last node returned, and beforeFirst means the next call should start from
     * head.
     */
    class WeakIterator implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {
        private Node<K, V> current;
        private boolean beforeFirst = true;

        @Override
        public boolean hasNext() {
            if (beforeFirst) {
                return head != null;
            }
            return current != null && current.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (beforeFirst) {
                beforeFirst = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }

        @Override
        public void onRemoved(@NonNull Node<K, V> entry) {
            // If the node just returned is removed, current backs up to its predecessor, so the
            // following next() reads predecessor.next, which by then is the successor. With no
            // predecessor, iteration restarts at head. Example: over A, B, C with B just returned,
            // removing B sets current to A and next() yields C.
            if (entry == current) {
                current = current.prev;
                beforeFirst = current == null;
            }

        }
    }
}
