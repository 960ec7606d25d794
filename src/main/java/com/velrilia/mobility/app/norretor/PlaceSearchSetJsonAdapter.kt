/*
 * Converts PlaceSearchSet to and from a JSON object with the keys origin, destination, dateTime
 * and travelCriteria, handing each value to an adapter that Moshi supplies for its type. Reading
 * accepts the keys in any order and builds the object only once all four are present. Writing
 * emits them in a fixed order.
 */
package com.velrilia.mobility.app.norretor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.io.IOException
import java.time.ZonedDateTime

class PlaceSearchSetJsonAdapter(moshi: Moshi) : JsonAdapter<PlaceSearchSet>() {
  /**
   * The position of each key here is the number selectName returns in fromJson, so reordering this
   * list means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("origin",
      "destination",
      "dateTime",
      "travelCriteria")

  /**
   * One adapter serves both origin and destination because they share a type.
   */
  private val placeSelectionAdapter: JsonAdapter<PlaceSelection> =
      moshi.adapter(PlaceSelection::class.java, emptySet(), "origin")

  private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime> =
      moshi.adapter(ZonedDateTime::class.java, emptySet(), "dateTime")

  private val travelCriteriaAdapter: JsonAdapter<TravelCriteria> =
      moshi.adapter(TravelCriteria::class.java, emptySet(), "travelCriteria")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): PlaceSearchSet {
    // Each field stays null until its key is read; if a key appears twice, its last value is kept.
    var origin: PlaceSelection? = null
    var destination: PlaceSelection? = null
    var dateTime: ZonedDateTime? = null
    var travelCriteria: TravelCriteria? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields the key's index in options, or -1 for a key not listed there.
      when (reader.selectName(options)) {
        0 ->
        {
          // A JSON null for a key that is present fails at once with unexpectedNull. A key that is
          // absent is caught only after the loop.
          origin = placeSelectionAdapter.fromJson(reader) ?: throw unexpectedNull("origin",
              "origin", reader)
        }
        1 ->
        {
          destination = placeSelectionAdapter.fromJson(reader) ?: throw unexpectedNull("destination",
              "destination", reader)
        }
        2 ->
        {
          dateTime = zonedDateTimeAdapter.fromJson(reader) ?: throw unexpectedNull("dateTime",
              "dateTime", reader)
        }
        3 ->
        {
          travelCriteria = travelCriteriaAdapter.fromJson(reader) ?: throw unexpectedNull("travelCriteria",
              "travelCriteria", reader)
        }
        -1 ->
        {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any field still null means its key never appeared, so missingProperty is thrown. For
    // example, an object holding only origin and destination fails on dateTime.
    return PlaceSearchSet(
        origin = origin ?: throw missingProperty("origin", "origin", reader),
        destination = destination ?: throw missingProperty("destination", "destination", reader),
        dateTime = dateTime ?: throw missingProperty("dateTime", "dateTime", reader),
        travelCriteria = travelCriteria ?: throw missingProperty("travelCriteria", "travelCriteria",
            reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: PlaceSearchSet?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("origin")
    placeSelectionAdapter.toJson(writer, value_.origin)
    writer.name("destination")
    placeSelectionAdapter.toJson(writer, value_.destination)
    writer.name("dateTime")
    zonedDateTimeAdapter.toJson(writer, value_.dateTime)
    writer.name("travelCriteria")
    travelCriteriaAdapter.toJson(writer, value_.travelCriteria)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("PlaceSearchSet").append(')')
  }
}
