package app.util

import app.collections.AbstractSetBase

/**
 * A base class for a [Set] of [Map] entries.
 *
 * @param E The specific type of entry held in this set (e.g., Map.Entry<String, Int>).
 * @param K The type of keys contained in the entries.
 * @param V The type of values contained in the entries.
 */
abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : AbstractSetBase<E>() {
    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean
    abstract fun matchesEntry(entry: Map.Entry<K, V>): Boolean
    /**
     * Final, so subclasses define lookup and removal only through matchesEntry and removeEntry;
     * removeEntry takes any entry type.
     */
    final override fun contains(element: E): Boolean {
        return matchesEntry(element)
    }

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }
}
