/*
 * Pairs a key with its value, used to type keyed repository data.
 */
package app.cache

interface KeyValue<Key, Value> {
    val key: Key
    val value: Value
}
