// Short names of Guava's base package (com.google.common.base).
package ha

typealias k_2<T> = com.google.common.base.Optional<T>
