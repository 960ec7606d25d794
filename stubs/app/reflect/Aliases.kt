// app.reflect is Moshi (com.squareup.moshi) under a renamed package: aliases of the library's
// own classes.
package app.reflect

typealias Moshi = com.squareup.moshi.Moshi
typealias JsonAdapter<T> = com.squareup.moshi.JsonAdapter<T>
typealias JsonReader = com.squareup.moshi.JsonReader
typealias JsonWriter = com.squareup.moshi.JsonWriter
typealias JsonClass = com.squareup.moshi.JsonClass
typealias Json = com.squareup.moshi.Json
typealias Types = com.squareup.moshi.Types
typealias g_2 = com.squareup.moshi.Json
typealias h_2<T> = com.squareup.moshi.JsonAdapter<T>
typealias i_2 = com.squareup.moshi.JsonClass
typealias k_2 = com.squareup.moshi.JsonReader
typealias q_2 = com.squareup.moshi.JsonWriter
typealias t_2 = com.squareup.moshi.Moshi
typealias x_2 = com.squareup.moshi.Types
