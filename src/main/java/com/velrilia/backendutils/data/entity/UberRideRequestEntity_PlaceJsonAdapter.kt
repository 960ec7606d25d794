/*
 * Converts UberRideRequestEntity.Place to and from a JSON object with two required fields,
 * "coordinates" and "address". Both fields go through delegate adapters that are resolved once
 * from the Moshi instance at construction. When reading, field names are matched against an index
 * table and each value is held in a nullable local. The Place is built only after the whole object
 * has been consumed. When writing, both fields are always emitted, in a fixed order.
 */
package com.velrilia.backendutils.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.CoordinateDTO

public class UberRideRequestEntity_PlaceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UberRideRequestEntity.Place>() {
  /**
   * The order here fixes what selectName returns: "coordinates" gives 0, "address" gives 1, and
   * any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coordinates", "address")

  /**
   * The nested coordinate object is handled by whatever adapter Moshi has registered for
   * CoordinateDTO.
   */
  private val coordinatesAdapter: JsonAdapter<CoordinateDTO> =
      moshi.adapter(CoordinateDTO::class.java, emptySet(), "coordinates")

  private val addressAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "address")

  /**
   * Keys may come in any order, and a repeated key keeps its last value. Example:
   * {"address":"A","x":1,"coordinates":{…}} sets address, skips x, and then sets coordinates.
   */
  override fun fromJson(reader: JsonReader): UberRideRequestEntity.Place {
    var coordinates: CoordinateDTO? = null
    var address: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected here, which is distinct from the key being absent.
          coordinates = coordinatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coordinates",
              "coordinates", reader)
        }
        1 -> {
          address = addressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
              "address", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field is reported missing only after endObject, so every key has been seen before the
    // absence of either field raises missingProperty.
    return UberRideRequestEntity.Place(
      coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates", reader),
      address = address ?: throw Util.missingProperty("address", "address", reader)
    )
  }

  /**
   * A null value is refused rather than written as JSON null, so callers with nullable values must
   * wrap this adapter in nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: UberRideRequestEntity.Place?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coordinates")
    coordinatesAdapter.toJson(writer, value.coordinates)
    writer.name("address")
    addressAdapter.toJson(writer, value.address)
    writer.endObject()
  }

  /**
   * The capacity of 49 equals the length of "GeneratedJsonAdapter(UberRideRequestEntity.Place)".
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("UberRideRequestEntity.Place").append(')') }
}
