/*
 * Moshi adapter for HashedResponse<T>, built from Moshi and the resolved argument for T. It asks
 * Moshi for a String adapter for hash and a List<T> adapter for content, the latter formed by
 * parameterizing List with that argument. Reading accepts the two keys in any order, skips others,
 * and needs both present and non-null. Writing emits hash, then content.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

internal class HashedResponseJsonAdapter<T : Any>(moshi: Moshi, types: Array<out Type>) :
    JsonAdapter<HashedResponse<T>>() {

    init {
        // HashedResponse has exactly one type parameter, so exactly one argument is expected;
        // types[0] below relies on this.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("hash", "content")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "hash"
    )

    private val contentAdapter: JsonAdapter<List<T>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            types[0]
        ), emptySet(), "content"
    )

    override fun fromJson(reader: JsonReader): HashedResponse<T> {
        var hash: String? = null
        var content: List<T>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hash = stringAdapter.fromJson(reader)
                    if (hash == null) {
                        throw Util.unexpectedNull("hash", "hash", reader)
                    }
                }
                1 -> {
                    content = contentAdapter.fromJson(reader)
                    // An empty list passes; only a JSON null for content is rejected.
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Both values are checked after endObject, hash first, so a missing hash is reported even
        // when content is also absent.
        return HashedResponse<T>(
            hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
            content = content ?: throw Util.missingProperty(
                "content",
                "content", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: HashedResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hash")
        stringAdapter.toJson(writer, value_.hash)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"HashedResponse"})"
}
