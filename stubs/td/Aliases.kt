// Short names of moshi-adapters (com.squareup.moshi.adapters).
package td

typealias d_2 = com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
typealias EnumJsonAdapter<T> = com.squareup.moshi.adapters.EnumJsonAdapter<T>
typealias a_2<T> = com.squareup.moshi.adapters.EnumJsonAdapter<T>
