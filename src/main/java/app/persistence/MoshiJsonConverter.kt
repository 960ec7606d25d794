/*
 * Maps values to and from JSON text with a Moshi adapter for one class.
 */
package app.persistence

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException
import kotlin.LazyThreadSafetyMode

class MoshiJsonConverter<T> constructor(moshi: Moshi, clazz: Class<T>) : DataConverter<T, String> {
    private fun createAdapter(moshi: Moshi, clazz: Class<T>): JsonAdapter<T> {
        return moshi.adapter(clazz)
    }

    /**
     * PUBLICATION mode lets concurrent first calls each build an adapter, but only one is kept.
     */
    private val adapter: JsonAdapter<T> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        createAdapter(moshi, clazz)
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class)
    override fun decode(data: String): T = try {
        adapter.fromJson(data) as T
    } catch (e: Exception) {
        throw IOException(e)
    }

    @Throws(IOException::class)
    override fun encode(data: T): String = try {
        // Any failure, including toJson returning null at the !!, is rewrapped as IOException by
        // the catch.
        adapter.toJson(data)!!
    } catch (e: Exception) {
        throw IOException(e)
    }
}
