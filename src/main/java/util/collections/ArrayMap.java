/*
 * Exposes an index-based map as a java.util.Map by reading and writing through IndexedMap's index
 * methods such as keyAt, valueAt, setValueAt and removeAt. The entry set, key set and values
 * collection are live views built lazily and cached, so changes through a view reach the map and
 * the map's changes show in every view. Iteration walks indices upward from 0, and all three views
 * reject adding elements.
 */
package util.collections;

import compat.ObjectsHelper;

import java.lang.reflect.Array;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class ArrayMap<K, V> extends IndexedMap<K, V> implements Map<K, V> {
    /**
     * Each view cache starts null and is filled on first request; the views hold no state of their
     * own, so one instance per map serves every caller.
     */
    public EntrySet entrySetCache;
    public KeySet keySetCache;
    public ValuesCollection valuesCache;

    public ArrayMap() {
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }

    public ArrayMap(IndexedMap map) {
        super(map);
    }

    /**
     * Implements Set equality: the same object, or another Set of equal size all of whose elements
     * a contains; for a = {1, 2} and b = {2, 1} the sizes match and containsAll succeeds, giving
     * true. A NullPointerException or ClassCastException from containsAll counts as not equal.
     */
    public static <T> boolean equalsSet(Set<T> a, Object b) {
        if (a == b) {
            return true;
        }
        if (!(b instanceof Set)) {
            return false;
        }
        Set<?> other = (Set<?>) b;
        try {
            return a.size() == other.size() && a.containsAll(other);
        } catch (NullPointerException | ClassCastException e) {
            // Ignore
        }
        return false;
    }

    @Override
    public boolean containsKey(Object key) {
        // The cast to K is unchecked and erased, so any object is passed on to IndexedMap without
        // a type check; get, remove and containsValue work the same way.
        return super.containsKey((K) key);
    }

    @Override
    public boolean containsValue(Object value) {
        return super.containsValue((V) value);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        EntrySet es = entrySetCache;
        return es != null ? es : (entrySetCache = new EntrySet());
    }

    @Override
    public V get(Object key) {
        return super.get((K) key);
    }

    @Override
    public Set<K> keySet() {
        KeySet ks = keySetCache;
        return ks != null ? ks : (keySetCache = new KeySet());
    }

    /**
     * Live view of the keys: queries, removals and clear go to the map, while add and addAll throw
     * because a key cannot be added without a value.
     */
    public final class KeySet implements Set<K> {
        @Override
        public boolean add(K k) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            ArrayMap.this.clear();
        }

        @Override
        public boolean contains(Object object) {
            return containsKey(object);
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            return containsAllKeys(collection);
        }

        @Override
        public boolean equals(Object object) {
            return equalsSet(this, object);
        }

        @Override
        public int hashCode() {
            // Sums key hashes with null counting as 0, matching the Set hashCode rule so a KeySet
            // and an equal HashSet hash alike; keys {a, b} give a.hashCode() + b.hashCode().
            int result = 0;
            for (int i = size() - 1; i >= 0; i--) {
                K obj = keyAt(i);
                result += obj == null ? 0 : obj.hashCode();
            }
            return result;
        }

        @Override
        public boolean isEmpty() {
            return ArrayMap.this.isEmpty();
        }

        @Override
        public Iterator<K> iterator() {
            return new KeyIterator();
        }

        @Override
        public boolean remove(Object object) {
            // A negative index means the key is absent; nothing changes and false is returned.
            int index = indexOfKey((K) object);
            if (index >= 0) {
                removeAt(index);
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            return removeAllKeys(collection);
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            return retainAllKeys(collection);
        }

        @Override
        public int size() {
            return ArrayMap.this.size();
        }

        @Override
        public Object[] toArray() {
            int size = ArrayMap.this.size();
            Object[] result = new Object[size];
            for (int i = 0; i < size; i++) {
                result[i] = keyAt(i);
            }
            return result;
        }

        @Override
        public <T> T[] toArray(T[] array) {
            int size = size();
            // A too-small array is replaced by a new one of the same component type sized to the
            // map; otherwise the caller's array is filled in place.
            if (array.length < size) {
                array = (T[]) Array.newInstance(array.getClass().getComponentType(), size);
            }
            for (int i = 0; i < size; i++) {
                array[i] = (T) keyAt(i);
            }
            // Per the Collection.toArray contract, a larger array gets a null right after the last
            // key: with length 5 and 3 keys, slot 3 becomes null and slot 4 is untouched.
            if (array.length > size) {
                array[size] = null;
            }
            return array;
        }
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> arg) {
        // Reserves capacity for the current size plus every incoming entry once, before any put.
        ensureCapacity(size() + arg.size());
        for (Entry<? extends K, ? extends V> e : arg.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    /**
     * Stops at the first key the map lacks; an empty collection gives true.
     */
    public boolean containsAllKeys(Collection<?> collection) {
        for (Object key : collection) {
            if (!containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public V remove(Object key) {
        return super.remove((K) key);
    }

    /**
     * Removes each listed key and reports whether anything went by comparing the size before and
     * after, rather than tracking each removal.
     */
    public boolean removeAllKeys(Collection<?> collection) {
        int originalSize = size();
        for (Object key : collection) {
            remove(key);
        }
        return originalSize != size();
    }

    public boolean retainAllKeys(Collection<?> collection) {
        boolean result;
        int oldSize = size();
        // Walks from the last index down: keys [a, b, c] retaining {a} check c at 2 and remove it,
        // then b at 1, then keep a at 0, returning true since the size fell from 3 to 1.
        for (int i = size() - 1; i >= 0; i--) {
            result = collection.contains(keyAt(i));
            if (!result) {
                removeAt(i);
            }
        }
        return oldSize != size();
    }

    @Override
    public Collection<V> values() {
        ValuesCollection vs = valuesCache;
        return vs != null ? vs : (valuesCache = new ValuesCollection());
    }


    /**
     * Only iterator and size are written here; AbstractSet builds contains, remove, equals and
     * hashCode on top of them, and add throws UnsupportedOperationException.
     */
    public final class EntrySet extends AbstractSet<Entry<K, V>> {
        @Override
        public Iterator<Entry<K, V>> iterator() {
            return new EntryIterator();
        }

        @Override
        public int size() {
            return ArrayMap.this.size();
        }
    }

    // Iterator that also serves as the entry at its current position
    public final class EntryIterator implements Iterator<Entry<K, V>>, Entry<K, V> {
        /**
         * lastIndex is fixed from the size when the iterator is created and only this iterator's
         * remove() lowers it; currentIndex starts before the first entry.
         */
        public int lastIndex = ArrayMap.this.size() - 1;
        public int currentIndex = -1;
        /**
         * hasCurrent is true only between a next() and a remove(), and guards every entry
         * accessor.
         */
        public boolean hasCurrent;

        public EntryIterator() {
        }

        /**
         * Returns the iterator itself as the entry, so an entry kept across calls to next() shows
         * the later position. With three entries, next() yields indices 0, 1 and 2, then throws
         * NoSuchElementException.
         */
        public Entry<K, V> next() {
            if (hasNext()) {
                currentIndex++;
                hasCurrent = true;
                return this;
            }
            throw new NoSuchElementException();
        }

        @Override
        public boolean equals(Object obj) {
            if (!hasCurrent) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else if (!(obj instanceof Entry)) {
                return false;
            } else {
                Entry<?, ?> entry = (Entry<?, ?>) obj;
                // Equal when both key and value match the entry at the current index, as Map.Entry
                // equality requires.
                return ObjectsHelper.equal(entry.getKey(), keyAt(currentIndex)) && ObjectsHelper.equal(entry.getValue(), valueAt(currentIndex));
            }
        }

        public K getKey() {
            if (hasCurrent) {
                return keyAt(currentIndex);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        public V getValue() {
            if (hasCurrent) {
                return valueAt(currentIndex);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        @Override
        public boolean hasNext() {
            return currentIndex < lastIndex;
        }

        @Override
        public int hashCode() {
            if (!hasCurrent) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            K key = keyAt(currentIndex);
            V value = valueAt(currentIndex);
            // XOR of key and value hashes with null as 0, matching the Map.Entry hashCode rule.
            return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
        }

        @Override
        public void remove() {
            if (!hasCurrent) {
                throw new IllegalStateException();
            }
            // After removing the current entry both indices drop by one, so the following next()
            // returns the index just vacated and hasNext stops at the new last entry; clearing
            // hasCurrent makes a second remove() throw IllegalStateException.
            removeAt(currentIndex);
            currentIndex--;
            lastIndex--;
            hasCurrent = false;
        }

        /**
         * Writes through setValueAt, changing the map's value at the current index and returning
         * what setValueAt returns.
         */
        public V setValue(V object) {
            if (hasCurrent) {
                return setValueAt(currentIndex, object);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        @Override
        public String toString() {
            return getKey() + "=" + getValue();
        }
    }

    /**
     * Adapts IndexIterator to keys: it passes the size at creation, reads through keyAt and
     * removes through the map's removeAt; ValueIterator does the same with valueAt.
     */
    public final class KeyIterator extends IndexIterator<K> {
        public KeyIterator() {
            super(ArrayMap.this.size());
        }

        @Override
        public K elementAt(int index) {
            return keyAt(index);
        }

        @Override
        public void removeElementAt(int index) {
            removeAt(index);
        }
    }

    public final class ValueIterator extends IndexIterator<V> {
        public ValueIterator() {
            super(ArrayMap.this.size());
        }

        @Override
        public V elementAt(int index) {
            return valueAt(index);
        }

        @Override
        public void removeElementAt(int index) {
            removeAt(index);
        }
    }

    /**
     * Live view of the values; lookups go through indexOfValue and add operations throw because a
     * value needs a key.
     */
    public final class ValuesCollection implements Collection<V> {
        @Override
        public boolean add(V value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            ArrayMap.this.clear();
        }

        @Override
        public boolean contains(Object object) {
            return ArrayMap.this.indexOfValue((V) object) >= 0;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            for (Object value : collection) {
                if (!contains(value)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty() {
            return ArrayMap.this.isEmpty();
        }

        @Override
        public Iterator<V> iterator() {
            return new ValueIterator();
        }

        @Override
        public boolean remove(Object object) {
            // Removes only the single entry at the index indexOfValue reports, even if other keys
            // map to the same value.
            int index = ArrayMap.this.indexOfValue((V) object);
            if (index >= 0) {
                removeAt(index);
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            int size = ArrayMap.this.size();
            boolean changed = false;
            for (int i = 0; i < size; i++) {
                if (collection.contains(ArrayMap.this.valueAt(i))) {
                    // After a removal, i and size both drop by one so slot i is checked again, as
                    // the loop treats removeAt as shifting later entries down; values [x, y, x]
                    // with collection {x} lose both x entries and return true.
                    ArrayMap.this.removeAt(i);
                    i--;
                    size--;
                    changed = true;
                }
            }
            return changed;
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            int size = ArrayMap.this.size();
            boolean changed = false;
            for (int i = 0; i < size; i++) {
                // Mirror of removeAll: drops each value the collection lacks, rechecking the same
                // slot after every removal.
                if (!collection.contains(ArrayMap.this.valueAt(i))) {
                    ArrayMap.this.removeAt(i);
                    i--;
                    size--;
                    changed = true;
                }
            }
            return changed;
        }

        @Override
        public int size() {
            return ArrayMap.this.size();
        }

        @Override
        public Object[] toArray() {
            int size = ArrayMap.this.size();
            Object[] result = new Object[size];
            for (int i = 0; i < size; i++) {
                result[i] = ArrayMap.this.valueAt(i);
            }
            return result;
        }

        @Override
        public <T> T[] toArray(T[] array) {
            int size = size();
            if (array.length < size) {
                array = (T[]) Array.newInstance(array.getClass()
                    .getComponentType(), size);
            }
            for (int i = 0; i < size; i++) {
                array[i] = (T) ArrayMap.this.valueAt(i);
            }
            if (array.length > size) {
                array[size] = null;
            }
            return array;
        }
    }
}
