/*
 * Reads and writes BookingOptionsResponseDTO.InternalBookingOptions, whose passengerTypeIds and
 * propertyIds lists are required and whose missingAgreements list has a default. fromJson records
 * in mask0 whether missingAgreements was present. If it was, fromJson calls the constructor
 * directly. If it was not, fromJson builds the object through the class's default-arguments
 * constructor, found by reflection and cached in constructorRef. One list-of-strings adapter
 * serves both required lists, and toJson writes all three keys.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class BookingOptionsResponseDTO_InternalBookingOptionsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookingOptionsResponseDTO.InternalBookingOptions>() {
  private val options: JsonReader.Options = JsonReader.Options.of("passengerTypeIds", "propertyIds",
      "missingAgreements")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "passengerTypeIds")

  /**
   * javaObjectType makes the element type java.lang.Long, because a List holds boxed values.
   */
  private val listOfLongAdapter: JsonAdapter<List<Long>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(),
      "missingAgreements")

  @Volatile
  private var constructorRef: Constructor<BookingOptionsResponseDTO.InternalBookingOptions>? = null

  override fun toString(): String = buildString(70) { append("GeneratedJsonAdapter(").append("BookingOptionsResponseDTO.InternalBookingOptions").append(')')
       }

  override fun fromJson(reader: JsonReader): BookingOptionsResponseDTO.InternalBookingOptions
      {
    var passengerTypeIds: List<String>? = null
    var propertyIds: List<String>? = null
    var missingAgreements: List<Long>? = null
    // Each bit of mask0 stands for the constructor parameter at that position, and a set bit means
    // "use the default". It starts at -1, so every bit is set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          passengerTypeIds = listOfStringAdapter.fromJson(reader)
          if (passengerTypeIds == null) {
            // A JSON null for a required list fails here, before any missing-key check.
            throw Util.unexpectedNull("passengerTypeIds", "passengerTypeIds",
                reader)
          }
        }
        1 -> {
          propertyIds = listOfStringAdapter.fromJson(reader)
          if (propertyIds == null) {
            throw Util.unexpectedNull("propertyIds", "propertyIds", reader)
          }
        }
        2 -> {
          // The next step clears bit 2, because missingAgreements is the third parameter: -1
          // (0xffffffff) AND 0xfffffffb gives 0xfffffffb, which is -5. An explicit JSON null also
          // clears the bit, so null is passed in rather than defaulted.
          missingAgreements = listOfLongAdapter.fromJson(reader)
          // Marks missingAgreements as explicitly set
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown name is not consumed by selectName, so the name and its value are both
          // skipped.
          reader.skipValue()
        }
      }
    }
    // Both construction paths below check the required lists after the object ends, so a missing
    // passengerTypeIds or propertyIds fails the same way on either path.
    reader.endObject()
    // Bit 2 is the only defaulted parameter, so -5 means missingAgreements was present. Otherwise
    // the mask is still -1, and the reflective path runs: the parameter types are the three lists,
    // the int mask and the marker class, and the trailing null fills the marker slot. With bit 2
    // set, the constructor substitutes the default null.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BookingOptionsResponseDTO.InternalBookingOptions(
        passengerTypeIds = passengerTypeIds ?: throw Util.missingProperty("passengerTypeIds",
            "passengerTypeIds", reader),
        propertyIds = propertyIds ?: throw Util.missingProperty("propertyIds", "propertyIds", reader),
        missingAgreements = missingAgreements,
      )
    }
    // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
    @Suppress("UNCHECKED_CAST")
    return (this.constructorRef ?: BookingOptionsResponseDTO.InternalBookingOptions::class.java.getDeclaredConstructor(List::class.java,
        List::class.java, List::class.java, Integer.TYPE,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
        .newInstance(
        passengerTypeIds ?: throw Util.missingProperty("passengerTypeIds", "passengerTypeIds", reader), 
        propertyIds ?: throw Util.missingProperty("propertyIds", "propertyIds", reader), 
        missingAgreements, 
        mask0, 
        null)
  }

  /**
   * A null object is rejected, and each of the three keys is written in declaration order.
   */
  override fun toJson(writer: JsonWriter, value_: BookingOptionsResponseDTO.InternalBookingOptions?)
      {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("passengerTypeIds")
    listOfStringAdapter.toJson(writer, value_.passengerTypeIds)
    writer.name("propertyIds")
    listOfStringAdapter.toJson(writer, value_.propertyIds)
    writer.name("missingAgreements")
    listOfLongAdapter.toJson(writer, value_.missingAgreements)
    writer.endObject()
  }
}
