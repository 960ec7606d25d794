/*
 * Converts TripDTO to and from JSON through Moshi, reusing one non-null String adapter and one
 * nullable String adapter across fields of the same type. fromJson reads keys in any order into
 * local nulls. After the object ends, it requires id, feedId and route, while headSign, occupancy
 * and geometry may be absent or null. toJson writes all six names in declaration order.
 */
package com.velrilia.mobility.app.norretor.trip.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteDTO
import app.model.status.SeatAvailability

public class TripDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TripDTO>() {
  /**
   * The index selectName returns is the position in this list, and the when branches 0 to 5 in
   * fromJson rely on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "feedId", "headSign",
      "occupancy", "geometry", "route")

  /**
   * Serves both id and feedId. A null it returns is rejected by fromJson, not by the adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Serves both headSign and geometry, which are stored as read, null included.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "headSign")

  private val occupancyAdapter: JsonAdapter<SeatAvailability?> =
      moshi.adapter(SeatAvailability::class.java, emptySet(), "occupancy")

  private val routeAdapter: JsonAdapter<RouteDTO> = moshi.adapter(RouteDTO::class.java, emptySet(),
      "route")

  public override fun fromJson(reader: JsonReader): TripDTO {
    var id: String? = null
    var feedId: String? = null
    var headSign: String? = null
    var occupancy: SeatAvailability? = null
    var geometry: String? = null
    var route: RouteDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader)
          // An explicit null fails here with unexpectedNull, while a key never seen fails after
          // endObject with missingProperty. For example, {"id":null} fails here, and {} fails at
          // the id check below.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          feedId = stringAdapter.fromJson(reader)
          if (feedId == null) {
            throw Util.unexpectedNull("feedId", "feedId", reader)
          }
        }
        2 -> headSign = nullableStringAdapter.fromJson(reader)
        3 -> occupancy = occupancyAdapter.fromJson(reader)
        4 -> geometry = nullableStringAdapter.fromJson(reader)
        5 -> {
          route = routeAdapter.fromJson(reader)
          if (route == null) {
            throw Util.unexpectedNull("route", "route", reader)
          }
        }
      }
    }
    reader.endObject()
    // The checks run in the order id, feedId, route, so when several are missing the error names
    // id.
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    }
    if (feedId == null) {
      throw Util.missingProperty("feedId", "feedId", reader)
    }
    if (route == null) {
      throw Util.missingProperty("route", "route", reader)
    } else {
      return TripDTO(id, feedId, headSign, occupancy, geometry, route)
    }
  }

  /**
   * A null value throws, so callers that need null support must wrap this adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: TripDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("feedId")
    stringAdapter.toJson(writer, value_.feedId)
    writer.name("headSign")
    nullableStringAdapter.toJson(writer, value_.headSign)
    writer.name("occupancy")
    occupancyAdapter.toJson(writer, value_.occupancy)
    writer.name("geometry")
    nullableStringAdapter.toJson(writer, value_.geometry)
    writer.name("route")
    routeAdapter.toJson(writer, value_.route)
    writer.endObject()
  }

  /**
   * 29 is the exact length of "GeneratedJsonAdapter(TripDTO)": 21 + 7 + 1.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("TripDTO").append(')')
  }
}
