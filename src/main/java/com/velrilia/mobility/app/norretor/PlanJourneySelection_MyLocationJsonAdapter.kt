/*
 * Maps PlanJourneySelection.MyLocation to and from an empty JSON object, since the type carries no
 * data.
 */
package com.velrilia.mobility.app.norretor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PlanJourneySelection_MyLocationJsonAdapter(moshi: Moshi) :
    JsonAdapter<PlanJourneySelection.MyLocation>() {
  /**
   * With no names listed, selectName returns -1 for every key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  /**
   * Every key is skipped, so an input such as {"x":1} still reads as a new MyLocation.
   */
  override public fun fromJson(reader: JsonReader): PlanJourneySelection.MyLocation {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PlanJourneySelection.MyLocation()
  }

  /**
   * Always writes {} for a non-null value.
   */
  override public fun toJson(writer: JsonWriter, value_: PlanJourneySelection.MyLocation?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  /**
   * 53 is 21 for "GeneratedJsonAdapter(" plus 31 for "PlanJourneySelection.MyLocation" plus 1 for
   * ")".
   */
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("PlanJourneySelection.MyLocation").append(')')
    }
}
