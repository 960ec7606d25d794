// Short names of Dagger's public API (dagger).
package gr

typealias a_2<T> = dagger.Lazy<T>
