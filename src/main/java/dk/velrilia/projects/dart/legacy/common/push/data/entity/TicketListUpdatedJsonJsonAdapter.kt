/*
 * Converts TicketListUpdatedJson to and from a JSON object with the single numeric key
 * ticketSequence. fromJson must see that key with a non-null value. A null value throws
 * unexpectedNull as soon as it is read, and an absent key throws missingProperty once endObject
 * has consumed the object, so in both failures the reader has already advanced. Other keys are
 * skipped, and toJson writes ticketSequence alone.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TicketListUpdatedJsonJsonAdapter(moshi: Moshi) : JsonAdapter<TicketListUpdatedJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ticketSequence")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "ticketSequence")

  override fun fromJson(reader: JsonReader): TicketListUpdatedJson {
    var ticketSequence: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: for {"x":1,"ticketSequence":7}, selectName gives -1 for x, whose name and value
      // are skipped, then 0 for ticketSequence, which yields ticketSequence = 7.
      when (reader.selectName(options)) {
        0 -> {
          ticketSequence = longAdapter.fromJson(reader)
          if (ticketSequence == null) {
            throw Util.unexpectedNull("ticketSequence", "ticketSequence", reader)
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
    if (ticketSequence == null) {
      throw Util.missingProperty("ticketSequence", "ticketSequence", reader)
    }
    return TicketListUpdatedJson(
        ticketSequence = ticketSequence
    )
  }

  override fun toJson(writer: JsonWriter, value_: TicketListUpdatedJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ticketSequence")
    longAdapter.toJson(writer, value_.ticketSequence)
    writer.endObject()
  }

  /**
   * Capacity 43 is the exact length: 21 prefix characters, 21 for the class name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("TicketListUpdatedJson").append(')')
  }
}
