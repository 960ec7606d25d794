/*
 * Converts UberRideRequestEntity to and from JSON using nested Date, Boolean, Place and
 * Environment adapters from the supplied Moshi. Reading fills locals from keys in any order and
 * records in a bit mask whether arriveBy, the only defaulted property, appeared. If it appeared,
 * the primary constructor is called directly. Otherwise a default-applying constructor is found by
 * reflection, cached and called with the mask. Writing always emits all five keys in a fixed
 * order.
 */
package com.velrilia.backendutils.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class UberRideRequestEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UberRideRequestEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tripAt", "arriveBy", "origin", "destination",
      "environment")

  /**
   * Adapters are resolved when this adapter is built, so construction fails unless the Moshi
   * instance supplies a Date adapter. The date's JSON form is whatever that adapter produces.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "tripAt")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "arriveBy")

  /**
   * One Place adapter serves both origin and destination.
   */
  private val placeAdapter: JsonAdapter<UberRideRequestEntity.Place> =
      moshi.adapter(UberRideRequestEntity.Place::class.java, emptySet(), "origin")

  private val environmentAdapter: JsonAdapter<UberRideRequestEntity.Environment>
      = moshi.adapter(UberRideRequestEntity.Environment::class.java, emptySet(),
      "environment")

  // Cached synthetic constructor that fills in defaulted parameters
  @Volatile
  private var constructorRef: Constructor<UberRideRequestEntity>? = null

  override fun fromJson(reader: JsonReader): UberRideRequestEntity {
    var tripAt: Date? = null
    // Starts at false, not null, so the reflective path always has a non-null primitive to pass
    // even when the key is absent.
    var arriveBy: Boolean? = false
    var origin: UberRideRequestEntity.Place? = null
    var destination: UberRideRequestEntity.Place? = null
    var environment: UberRideRequestEntity.Environment? = null
    // A set bit marks a parameter whose default the constructor must apply. -1 sets every bit, and
    // only bit 1 (value 2), for arriveBy, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> tripAt = dateAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("tripAt", "tripAt", reader)
        1 -> {
          arriveBy = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("arriveBy", "arriveBy", reader)
          // arriveBy was present, so its default is not needed
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> origin = placeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("origin", "origin", reader)
        3 -> destination = placeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("destination", "destination", reader)
        4 -> environment = environmentAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("environment", "environment", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd as an Int is -3, the mask after clearing bit 1. This branch therefore runs only
    // when arriveBy was read and no default is needed.
    if (mask0 == 0xfffffffd.toInt()) {
      return UberRideRequestEntity(
          tripAt = tripAt ?: throw Util.missingProperty("tripAt", "tripAt", reader),
          arriveBy = arriveBy as Boolean,
          origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
          destination = destination ?: throw Util.missingProperty("destination", "destination",
              reader),
          environment = environment ?: throw Util.missingProperty("environment", "environment",
              reader)
      )
    } else {
      // Without arriveBy the mask stays -1. It goes to the constructor that takes the five values,
      // the mask and a marker, and that constructor replaces the passed false with the declared
      // default.
      val localConstructor: Constructor<UberRideRequestEntity> = this.constructorRef
          ?: UberRideRequestEntity::class.java.getDeclaredConstructor(Date::class.java,
              Boolean::class.javaPrimitiveType, UberRideRequestEntity.Place::class.java,
              UberRideRequestEntity.Place::class.java, UberRideRequestEntity.Environment::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // A concurrent first call may also look up and store an equivalent constructor; later
            // calls skip the lookup.
            this.constructorRef = it
          }
      // The trailing null fills the marker parameter, which only separates this constructor's
      // signature from others.
      return localConstructor.newInstance(
          tripAt ?: throw Util.missingProperty("tripAt", "tripAt", reader),
          arriveBy,
          origin ?: throw Util.missingProperty("origin", "origin", reader),
          destination ?: throw Util.missingProperty("destination", "destination", reader),
          environment ?: throw Util.missingProperty("environment", "environment", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UberRideRequestEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tripAt")
    dateAdapter.toJson(writer, value_.tripAt)
    writer.name("arriveBy")
    booleanAdapter.toJson(writer, value_.arriveBy)
    writer.name("origin")
    placeAdapter.toJson(writer, value_.origin)
    writer.name("destination")
    placeAdapter.toJson(writer, value_.destination)
    writer.name("environment")
    environmentAdapter.toJson(writer, value_.environment)
    writer.endObject()
  }

  /**
   * 43 is the exact length: 21 for the prefix, 21 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("UberRideRequestEntity").append(')')
    }
}
