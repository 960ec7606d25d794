/*
 * Converts HistoricalBookingDetailUI.PassengerOrProperty to and from a three-field JSON object
 * with Moshi. fromJson matches names against OPTIONS by index, and all three fields are required:
 * a null value fails as soon as it is read, and a missing one fails after the object closes.
 * toJson writes the fields back in the same order.
 */
package com.velrilia.mobility.app.ondemand.presentation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class HistoricalBookingDetailUI_PassengerOrPropertyJsonAdapter(moshi: Moshi) : JsonAdapter<HistoricalBookingDetailUI.PassengerOrProperty>() {
  @JvmField
  public val OPTIONS: JsonReader.Options = JsonReader.Options.of("displayName", "iconUrl", "count")

  /**
   * Serves both displayName and iconUrl.
   */
  @JvmField
  public val stringAdapter: JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java,
      emptySet(), "displayName")

  @JvmField
  public val countAdapter: JsonAdapter<kotlin.Int> = moshi.adapter(kotlin.Int::class.java, emptySet(),
      "count")

  public override fun fromJson(reader: JsonReader): HistoricalBookingDetailUI.PassengerOrProperty {
    var _displayName: kotlin.String? = null
    var _iconUrl: kotlin.String? = null
    var _count: kotlin.Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branches 0 to 2 follow the OPTIONS order; -1 is any name not listed there.
      when (reader.selectName(OPTIONS)) {
        0 -> _displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
            "displayName", reader)
        1 -> _iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl",
            "iconUrl", reader)
        2 -> _count = countAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"displayName":"x","iconUrl":"y"} reaches this point with _count still null and
    // fails with missingProperty for "count".
    return HistoricalBookingDetailUI.PassengerOrProperty(
      displayName = _displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
      iconUrl = _iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
      count = _count ?: throw Util.missingProperty("count", "count", reader),
    )
  }

  /**
   * Writes all three names, but throws on a null entry rather than emitting JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: HistoricalBookingDetailUI.PassengerOrProperty?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("iconUrl")
    stringAdapter.toJson(writer, value_.iconUrl)
    writer.name("count")
    countAdapter.toJson(writer, value_.count)
    writer.endObject()
  }

  /**
   * 67 = 21 for "GeneratedJsonAdapter(" + 45 for the nested class name + 1 for ')'.
   */
  public override fun toString(): String = buildString(67) { append("GeneratedJsonAdapter(").append("HistoricalBookingDetailUI.PassengerOrProperty").append(')') }
}
