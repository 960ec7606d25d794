/*
 * Reads and writes LegacyTripDTO as a JSON object through Moshi. The constructor gets one delegate
 * adapter per field from the given Moshi instance, so route and the coordinate list are parsed by
 * whatever adapters that instance holds for those types. fromJson reads keys in any order into
 * nullable locals and builds the DTO only after the whole object has been read.
 */
package com.velrilia.mobility.app.norretor.trip.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.CoordinateDTO

class LegacyTripDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LegacyTripDTO>() {
  /**
   * The index of each name here is the branch number in fromJson: "id" is 0, "headSign" 1, "route"
   * 2 and "geometry" 3, so reordering the names means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "headSign", "route",
      "geometry")

  private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val headSignAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "headSign")

  private val routeAdapter: JsonAdapter<LegacyTripRouteDTO> =
      moshi.adapter<LegacyTripRouteDTO>(LegacyTripRouteDTO::class.java, emptySet(), "route")

  private val geometryAdapter: JsonAdapter<List<CoordinateDTO>> =
      moshi.adapter<List<CoordinateDTO>>(Types.newParameterizedType(List::class.java,
      CoordinateDTO::class.java), emptySet(), "geometry")

  /**
   * If a key appears twice, its last value is kept. An explicit null for id, route or geometry
   * fails right away, while a missing one fails only after endObject. For example,
   * {"id":"t1","route":{...},"geometry":[]} gives headSign = null.
   */
  public override fun fromJson(reader: JsonReader): LegacyTripDTO {
    var id: String? = null
    var headSign: String? = null
    var route: LegacyTripRouteDTO? = null
    var geometry: List<CoordinateDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> headSign = headSignAdapter.fromJson(reader)
        2 -> route = routeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("route", "route",
            reader)
        3 -> geometry = geometryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("geometry",
            "geometry", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LegacyTripDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        headSign = headSign,
        route = route ?: throw Util.missingProperty("route", "route", reader),
        geometry = geometry ?: throw Util.missingProperty("geometry", "geometry", reader)
    )
  }

  /**
   * Rejects a null trip, so callers that write nullable trips need the nullSafe wrapper named in
   * the message.
   */
  public override fun toJson(writer: JsonWriter, value: LegacyTripDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("headSign")
    headSignAdapter.toJson(writer, value.headSign)
    writer.name("route")
    routeAdapter.toJson(writer, value.route)
    writer.name("geometry")
    geometryAdapter.toJson(writer, value.geometry)
    writer.endObject()
  }

  /**
   * The capacity 35 is the exact length of "GeneratedJsonAdapter(LegacyTripDTO)": 21 + 13 + 1
   * characters.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LegacyTripDTO").append(')') }
}
