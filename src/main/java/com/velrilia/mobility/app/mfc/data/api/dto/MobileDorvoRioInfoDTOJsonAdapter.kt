/*
 * Converts MobileDorvoRioInfoDTO to and from JSON with Moshi. The bucket list goes through an
 * adapter for List<BucketDTO> built from a parameterized type, so each element uses whatever
 * adapter Moshi holds for BucketDTO. Reading accepts the keys in any order and ignores unknown
 * ones. It fails if any of the three keys is missing or its adapter yields null. Writing emits the
 * keys in declaration order.
 */
package com.velrilia.mobility.app.mfc.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobileDorvoRioInfoDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MobileDorvoRioInfoDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("providerId", "buckets",
      "monthOfTheYear")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "providerId")

  /**
   * The parameterized type carries the element type, which the List class alone would not.
   */
  private val listAdapter: JsonAdapter<List<BucketDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      BucketDTO::class.java), emptySet(), "buckets")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "monthOfTheYear")

  /**
   * The capacity of 46 is the exact length of "GeneratedJsonAdapter(MobileDorvoRioInfoDTO)".
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("MobileDorvoRioInfoDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): MobileDorvoRioInfoDTO {
    var providerId: Long? = null
    var buckets: List<BucketDTO>? = null
    var monthOfTheYear: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the options table: 0 providerId, 1 buckets, 2 monthOfTheYear; −1 marks a
      // key outside the table, whose name and value are skipped.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> providerId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerId",
            "providerId", reader)
        // An empty array is accepted; only a null result or a missing key fails.
        1 -> buckets = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buckets",
            "buckets", reader)
        2 -> monthOfTheYear = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("monthOfTheYear",
            "monthOfTheYear", reader)
      }
    }
    reader.endObject()
    // Missing keys are detected only here, after the whole object has been read.
    return MobileDorvoRioInfoDTO(
        providerId = providerId ?: throw Util.missingProperty("providerId", "providerId", reader),
        buckets = buckets ?: throw Util.missingProperty("buckets", "buckets", reader),
        monthOfTheYear = monthOfTheYear ?: throw Util.missingProperty("monthOfTheYear",
            "monthOfTheYear", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MobileDorvoRioInfoDTO?) {
    // Null is rejected; wrap the adapter with nullSafe to write nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("providerId")
    longAdapter.toJson(writer, value_.providerId)
    writer.name("buckets")
    listAdapter.toJson(writer, value_.buckets)
    writer.name("monthOfTheYear")
    intAdapter.toJson(writer, value_.monthOfTheYear)
    writer.endObject()
  }
}
