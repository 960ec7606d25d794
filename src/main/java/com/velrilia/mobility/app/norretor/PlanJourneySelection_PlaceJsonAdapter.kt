/*
 * Reads and writes PlanJourneySelection.Place as a JSON object with keys name, lat and lng. Unlike
 * the Home and Work adapters, name is nullable, while lat and lng are still required and share one
 * primitive double adapter.
 */
package com.velrilia.mobility.app.norretor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PlanJourneySelection_PlaceJsonAdapter(moshi: Moshi) :
    JsonAdapter<PlanJourneySelection.Place>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "lat", "lng")

  /**
   * Typed as nullable String so that a JSON null name can be stored as is.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "name")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType!!,
      emptySet(), "lat")

  /**
   * An absent name and an explicit null name both yield a Place with a null name; only a missing
   * or null lat or lng throws.
   */
  override public fun fromJson(reader: JsonReader): PlanJourneySelection.Place {
    var name: String? = null
    var lat: Double? = null
    var lng: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // No null check here, unlike lat and lng below.
        0 -> name = stringAdapter.fromJson(reader)
        1 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        2 -> lng = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng", reader)
      }
    }
    reader.endObject()
    return PlanJourneySelection.Place(
        name = name,
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lng = lng ?: throw Util.missingProperty("lng", "lng", reader)
    )
  }

  /**
   * Rejects a null Place, then writes name, lat and lng in that order.
   */
  override public fun toJson(writer: JsonWriter, value_: PlanJourneySelection.Place?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lng")
    doubleAdapter.toJson(writer, value_.lng)
    writer.endObject()
  }

  /**
   * 48 is 21 for "GeneratedJsonAdapter(" plus 26 for "PlanJourneySelection.Place" plus 1 for ")".
   */
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("PlanJourneySelection.Place").append(')')
    }
}
