/*
 * Converts UberRideRequestEntity.Environment to and from a JSON object with three string keys, all
 * handled by one String adapter from the supplied Moshi. Every property is required: a null value
 * throws while reading, and a key absent from the object throws after endObject.
 */
package com.velrilia.backendutils.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UberRideRequestEntity_EnvironmentJsonAdapter(moshi: Moshi) :
    JsonAdapter<UberRideRequestEntity.Environment>() {
  /**
   * Key order sets the indices 0 to 2 that selectName returns in fromJson; any other key gives -1
   * and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("clientVersion", "os", "osVersion")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "clientVersion")

  override fun fromJson(reader: JsonReader): UberRideRequestEntity.Environment {
    var clientVersion: String? = null
    var os: String? = null
    var osVersion: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> clientVersion = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("clientVersion", "clientVersion", reader)
        1 -> os = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("os", "os", reader)
        2 -> osVersion = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("osVersion", "osVersion", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UberRideRequestEntity.Environment(
        clientVersion = clientVersion ?: throw Util.missingProperty("clientVersion",
            "clientVersion", reader),
        os = os ?: throw Util.missingProperty("os", "os", reader),
        osVersion = osVersion ?: throw Util.missingProperty("osVersion", "osVersion",
            reader)
    )
  }

  /**
   * Writes the keys in the same order as the options list, each through the shared String adapter.
   */
  override fun toJson(writer: JsonWriter, value_: UberRideRequestEntity.Environment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clientVersion")
    stringAdapter.toJson(writer, value_.clientVersion)
    writer.name("os")
    stringAdapter.toJson(writer, value_.os)
    writer.name("osVersion")
    stringAdapter.toJson(writer, value_.osVersion)
    writer.endObject()
  }

  /**
   * 55 is the exact length: 21 for the prefix, 33 for the nested type name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("UberRideRequestEntity.Environment").append(')')
    }
}
