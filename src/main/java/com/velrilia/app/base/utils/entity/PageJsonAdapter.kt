/*
 * Converts between a JSON object and a Page made of five Int fields. fromJson matches each name
 * against a fixed options table and keeps the values in nullable locals. It builds the Page only
 * after the object closes. toJson writes the five names in a fixed order through one shared Int
 * adapter.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class PageJsonAdapter(moshi: Moshi) : JsonAdapter<Page>() {
  /**
   * The position in this list is the index selectName returns, so the when branches depend on this
   * exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("index", "size",
      "offset", "pages", "items")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(kotlin.Int::class.java,
      emptySet(), "index")

  override fun fromJson(reader: JsonReader): Page {
    reader.beginObject()

    var index_: Int? = null
    var size_: Int? = null
    var offset_: Int? = null
    var pages_: Int? = null
    var items_: Int? = null

    // For {"index":2,"size":20,"offset":40,"pages":5,"items":93,"extra":true}, the locals get 2,
    // 20, 40, 5 and 93, and extra is skipped. A repeated name keeps its last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> index_ = intAdapter.fromJson(reader) ?: throw unexpectedNull("index", "index",
            reader)
        1 -> size_ = intAdapter.fromJson(reader) ?: throw unexpectedNull("size", "size",
            reader)
        2 -> offset_ = intAdapter.fromJson(reader) ?: throw unexpectedNull("offset", "offset",
            reader)
        3 -> pages_ = intAdapter.fromJson(reader) ?: throw unexpectedNull("pages", "pages",
            reader)
        4 -> items_ = intAdapter.fromJson(reader) ?: throw unexpectedNull("items", "items",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A name that never appeared leaves its local null and fails here, whereas an explicit JSON
    // null already failed inside the loop.
    return Page(
        index = index_ ?: throw missingProperty("index", "index", reader),
        size = size_ ?: throw missingProperty("size", "size", reader),
        offset = offset_ ?: throw missingProperty("offset", "offset", reader),
        pages = pages_ ?: throw missingProperty("pages", "pages", reader),
        items = items_ ?: throw missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Page?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("size")
    intAdapter.toJson(writer, value_.size)
    writer.name("offset")
    intAdapter.toJson(writer, value_.offset)
    writer.name("pages")
    intAdapter.toJson(writer, value_.pages)
    writer.name("items")
    intAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  /**
   * The capacity of 26 is 21 prefix characters plus 4 for Page plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(26) {
    append("GeneratedJsonAdapter(").append("Page").append(')')
  }
}
