/*
 * Converts TicketExpireWarningJson to and from a JSON object whose only required key is ticketId,
 * a number. Reading matches names against options and passes the ticketId value to longAdapter. It
 * skips unknown names together with their values, so extra fields are tolerated, and it checks
 * presence after endObject. Writing emits ticketId alone.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TicketExpireWarningJsonJsonAdapter(moshi: Moshi) : JsonAdapter<TicketExpireWarningJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ticketId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "ticketId")

  override fun fromJson(reader: JsonReader): TicketExpireWarningJson {
    var ticketId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ticketId = longAdapter.fromJson(reader)
          if (ticketId == null) {
            throw Util.unexpectedNull("ticketId", "ticketId", reader)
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
    if (ticketId == null) {
      throw Util.missingProperty("ticketId", "ticketId", reader)
    }
    return TicketExpireWarningJson(
        ticketId = ticketId
    )
  }

  override fun toJson(writer: JsonWriter, value_: TicketExpireWarningJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ticketId")
    longAdapter.toJson(writer, value_.ticketId)
    writer.endObject()
  }

  /**
   * Capacity 45 equals the result length: 21 prefix characters, 23 for the class name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("TicketExpireWarningJson").append(')')
  }
}
