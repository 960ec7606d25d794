/*
 * Converts MonthlyTicketEarnedJson to and from a JSON object holding the two numeric keys ticketId
 * and sequenceOffset. Reading walks the object once and matches each key against options by index.
 * Both values go through the one shared longAdapter. Both keys are required: a null value fails as
 * soon as it is read, and an absent key fails after the object closes. Writing emits the same two
 * keys in a fixed order.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MonthlyTicketEarnedJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<MonthlyTicketEarnedJson>() {
  /**
   * The index order here is what the when branches below match: 0 is ticketId and 1 is
   * sequenceOffset.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ticketId", "sequenceOffset")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "ticketId")

  override fun fromJson(reader: JsonReader): MonthlyTicketEarnedJson {
    var ticketId: Long? = null
    var sequenceOffset: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice overwrites the earlier value, and selectName returns -1 for any name not
      // in options.
      when (reader.selectName(options)) {
        0 -> {
          ticketId = longAdapter.fromJson(reader)
          if (ticketId == null) {
            throw Util.unexpectedNull("ticketId", "ticketId", reader)
          }
        }
        1 -> {
          sequenceOffset = longAdapter.fromJson(reader)
          if (sequenceOffset == null) {
            throw Util.unexpectedNull("sequenceOffset", "sequenceOffset", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run only after endObject, so a missing key is reported once the whole object
    // has been consumed.
    if (ticketId == null) {
      throw Util.missingProperty("ticketId", "ticketId", reader)
    }
    if (sequenceOffset == null) {
      throw Util.missingProperty("sequenceOffset", "sequenceOffset", reader)
    }
    return MonthlyTicketEarnedJson(
        ticketId = ticketId,
        sequenceOffset = sequenceOffset
    )
  }

  override fun toJson(writer: JsonWriter, value_: MonthlyTicketEarnedJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ticketId")
    longAdapter.toJson(writer, value_.ticketId)
    writer.name("sequenceOffset")
    longAdapter.toJson(writer, value_.sequenceOffset)
    writer.endObject()
  }

  /**
   * Capacity 45 is the exact result length: 21 characters of prefix, 23 of class name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("MonthlyTicketEarnedJson").append(')')
  }
}
