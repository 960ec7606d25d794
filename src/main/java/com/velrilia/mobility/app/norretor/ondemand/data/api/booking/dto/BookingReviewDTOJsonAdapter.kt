/*
 * Reads and writes BookingReviewDTO through Moshi's streaming API, with one delegate adapter for
 * the rating and one for the comment. fromJson requires a rating and leaves the comment null when
 * it is absent or null; toJson writes both keys in order.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class BookingReviewDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookingReviewDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rating", "comment")

  private val ratingAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "rating")

  private val commentAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "comment")

  public override fun fromJson(reader: JsonReader): BookingReviewDTO {
    var rating: Double? = null
    var comment: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null rating fails here; the comment is stored as given, null included.
        0 -> rating = ratingAdapter.fromJson(reader) ?: throw
            unexpectedNull("rating", "rating", reader)
        1 -> comment = commentAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consuming the value too keeps the reader aligned, so extra keys are dropped with
          // whatever they hold.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent rating fails here: {"comment":"ok"} throws missingProperty, while {"rating":4.5}
    // yields a review with a null comment.
    rating = rating ?: throw missingProperty("rating", "rating", reader)
    return BookingReviewDTO(
        rating = rating,
        comment = comment
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: BookingReviewDTO?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rating")
    ratingAdapter.toJson(writer, `value_`.rating)
    writer.name("comment")
    commentAdapter.toJson(writer, `value_`.comment)
    writer.endObject()
  }

  /**
   * 38 is 21 prefix characters, 16 for BookingReviewDTO and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("BookingReviewDTO").append(')')
    }
}
