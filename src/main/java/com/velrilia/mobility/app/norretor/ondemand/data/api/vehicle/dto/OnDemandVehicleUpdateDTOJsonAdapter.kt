/*
 * Converts OnDemandVehicleUpdateDTO to and from a JSON object with the keys id, location, bearing
 * and updateTime. Each value goes through a Moshi adapter fetched once when the adapter is built.
 * Reading accepts the keys in any order and collects them into nullable locals, then builds the
 * object only if all four were seen. Writing emits the four keys in a fixed order.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.vehicle.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.CoordinateDTO
import java.util.Date

internal class OnDemandVehicleUpdateDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OnDemandVehicleUpdateDTO>() {
  
  /**
   * selectName returns a key's position in this list, so the order must match the branch numbers
   * in fromJson; an unlisted key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "location", "bearing",
      "updateTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val locationAdapter: JsonAdapter<CoordinateDTO> =
      moshi.adapter(CoordinateDTO::class.java, emptySet(), "location")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "bearing")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "updateTime")

  override fun fromJson(reader: JsonReader): OnDemandVehicleUpdateDTO {
    var id: String? = null
    var location: CoordinateDTO? = null
    var bearing: Double? = null
    var updateTime: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An explicit JSON null for any key throws at once; if a key repeats, its last value wins.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> location = locationAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("location", "location", reader)
        2 -> bearing = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("bearing", "bearing", reader)
        3 -> updateTime = dateAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("updateTime", "updateTime", reader)
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          // skipName above consumed the unmatched name, and this discards its value, including any
          // nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object leaves its local null and throws here, naming the missing
    // property.
    return OnDemandVehicleUpdateDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        location = location ?: throw Util.missingProperty("location", "location", reader),
        bearing = bearing ?: throw Util.missingProperty("bearing", "bearing", reader),
        updateTime = updateTime ?: throw Util.missingProperty("updateTime", "updateTime", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OnDemandVehicleUpdateDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)

    writer.name("location")
    locationAdapter.toJson(writer, value_.location)

    writer.name("bearing")
    doubleAdapter.toJson(writer, value_.bearing)

    writer.name("updateTime")
    dateAdapter.toJson(writer, value_.updateTime)

    writer.endObject()
  }

  /**
   * The capacity 46 is the exact result length: 21 prefix characters, 24 for the type name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString (46) { 
      append("GeneratedJsonAdapter(").append("OnDemandVehicleUpdateDTO").append(')') 
    }
}
