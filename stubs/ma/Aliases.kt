// Short names of Guava's concurrency package (com.google.common.util.concurrent).
package ma

typealias g_2<V> = com.google.common.util.concurrent.ListenableFuture<V>
