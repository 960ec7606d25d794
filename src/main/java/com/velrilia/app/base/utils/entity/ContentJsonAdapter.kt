/*
 * Moshi adapter for the generic Content wrapper, built from Moshi and the resolved type argument
 * for T. That argument picks the adapter used for the single content field, so Content<Page> reads
 * its content with Moshi's Page adapter. Reading requires a non-null content value and ignores
 * other keys, and writing emits only content.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

internal class ContentJsonAdapter<T>(moshi: Moshi, types: Array<out Type>) :
    JsonAdapter<Content<T>>() {

    init {
        // Content has exactly one type parameter, so exactly one type argument must be supplied;
        // types[0] below relies on this.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val contentAdapter: JsonAdapter<T> = moshi.adapter(
        types[0],
        emptySet(), "content"
    )

    override fun fromJson(reader: JsonReader): Content<T> {
        var content: T? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = contentAdapter.fromJson(reader)
                    // Null is rejected even when T itself is nullable, since this check makes no
                    // exception for it.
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

        // A missing content key throws only after the whole object has been consumed.
        return Content<T>(
            content = content ?: throw Util.missingProperty(
                "content",
                "content", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: Content<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"Content"})"
}
