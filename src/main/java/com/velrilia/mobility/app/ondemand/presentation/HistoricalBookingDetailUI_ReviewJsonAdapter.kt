/*
 * Converts HistoricalBookingDetailUI.Review to and from JSON with Moshi. rating is a required
 * Double, and comment is optional. fromJson reads names by OPTIONS index and skips unknown ones,
 * and toJson always writes both names.
 */
package com.velrilia.mobility.app.ondemand.presentation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class HistoricalBookingDetailUI_ReviewJsonAdapter(moshi: Moshi) : JsonAdapter<HistoricalBookingDetailUI.Review>() {
  @JvmField
  public val OPTIONS: JsonReader.Options = JsonReader.Options.of("rating", "comment")

  @JvmField
  public val ratingAdapter: JsonAdapter<kotlin.Double> = moshi.adapter(kotlin.Double::class.java,
      emptySet(), "rating")

  /**
   * Declared nullable, so no null check is applied to comment when reading.
   */
  @JvmField
  public val commentAdapter: JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java,
      emptySet(), "comment")

  public override fun fromJson(reader: JsonReader): HistoricalBookingDetailUI.Review {
    var _rating: kotlin.Double? = null
    var _comment: kotlin.String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(OPTIONS)) {
        0 -> _rating = ratingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rating", "rating",
            reader)
        // A JSON null and an absent "comment" both leave the comment null.
        1 -> _comment = commentAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"comment":"ok"} reaches this point without a rating and fails with
    // missingProperty for "rating".
    return HistoricalBookingDetailUI.Review(
      rating = _rating ?: throw Util.missingProperty("rating", "rating", reader),
      comment = _comment,
    )
  }

  /**
   * A null review is rejected here; the booking adapter writes an absent review through its own
   * riderReviewAdapter.
   */
  public override fun toJson(writer: JsonWriter, value_: HistoricalBookingDetailUI.Review?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rating")
    ratingAdapter.toJson(writer, value_.rating)
    writer.name("comment")
    commentAdapter.toJson(writer, value_.comment)
    writer.endObject()
  }

  /**
   * 54 = 21 for "GeneratedJsonAdapter(" + 32 for "HistoricalBookingDetailUI.Review" + 1 for ')'.
   */
  public override fun toString(): String = buildString(54) { append("GeneratedJsonAdapter(").append("HistoricalBookingDetailUI.Review").append(')') }
}
