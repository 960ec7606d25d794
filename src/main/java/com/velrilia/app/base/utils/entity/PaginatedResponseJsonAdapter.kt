/*
 * Reads and writes a PaginatedResponse object with a "page" field and a "content" field. Content
 * is a JSON array whose element type is supplied at construction. The page part goes to the Page
 * adapter, and the array goes to a List adapter built for the single type argument. When reading,
 * both values must be present and non-null.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Type

class PaginatedResponseJsonAdapter<T>(
  moshi: Moshi, types: Array<Type>
) : JsonAdapter<PaginatedResponse<T>>() {
  /**
   * This runs before the property initializers below, so an argument array without exactly one
   * entry fails with this message rather than with an index error at types[0].
   */
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("page", "content")

  private val pageAdapter: JsonAdapter<Page> = moshi.adapter(Page::class.java,
      emptySet(), "page")

  /**
   * For types = [PriceDTO], this asks Moshi for an adapter of List<PriceDTO>, which then reads
   * every element of the content array.
   */
  private val contentAdapter: JsonAdapter<List<T>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, types[0]), emptySet(), "content")

  override fun fromJson(reader: JsonReader): PaginatedResponse<T> {
    reader.beginObject()

    var page_: Page? = null
    var content_: List<T>? = null

    while (reader.hasNext()) {
      // The index returned here follows the order "page", "content" given to options, and -1
      // covers any other name.
      when (reader.selectName(options)) {
        0 -> page_ = pageAdapter.fromJson(reader) ?: throw unexpectedNull("page", "page",
            reader)
        1 -> content_ = contentAdapter.fromJson(reader) ?: throw unexpectedNull("content",
            "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaginatedResponse(
        page = page_ ?: throw missingProperty("page", "page", reader),
        content = content_ ?: throw missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaginatedResponse<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("page")
    pageAdapter.toJson(writer, value_.page)
    writer.name("content")
    contentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }

  /**
   * 21 prefix characters plus 17 for the class name plus 1 for the parenthesis give the capacity
   * of 39.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("PaginatedResponse").append(')')
  }
}
