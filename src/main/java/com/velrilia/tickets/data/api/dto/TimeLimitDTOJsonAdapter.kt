/*
 * Converts TimeLimitDTO to and from a JSON object with the keys day, tzid, from and to, using one
 * shared String adapter for all four values. fromJson puts each key's value into a nullable local
 * as it appears, in any order. It builds the DTO only after the whole object is consumed, so both
 * an explicit null and an absent key end in an exception. toJson writes the four keys in a fixed
 * order.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class TimeLimitDTOJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<TimeLimitDTO>() {
	/**
	 * selectName returns a position in this list, so this order must match the when branches 0 to
	 * 3 in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
		"day",
		"tzid",
		"from",
		"to",
	)

	/**
	 * The field name passed here is used only if the adapter lookup fails, and this one instance
	 * serves every String field.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(
		String::class.java,
		emptySet(),
		"day",
	)

	override fun fromJson(reader: JsonReader): TimeLimitDTO {
		reader.beginObject()
		var day: String? = null
		var tzid: String? = null
		var from: String? = null
		var to: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A later duplicate key overwrites the earlier value, and an explicit null throws
				// at once instead of counting as absent.
				0 -> day = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
					"day",
					"day",
					reader,
				)
				1 -> tzid = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
					"tzid",
					"tzid",
					reader,
				)
				2 -> from = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
					"from",
					"from",
					reader,
				)
				3 -> to = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
					"to",
					"to",
					reader,
				)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// Skipping the value too, including any nested object or array, leaves the
					// reader at the next key.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Required keys are checked only here, after endObject, so an object lacking day fails
		// with missingProperty even when every other key was valid.
		return TimeLimitDTO(
			day = day ?: throw missingProperty("day", "day", reader),
			tzid = tzid ?: throw missingProperty("tzid", "tzid", reader),
			from = from ?: throw missingProperty("from", "from", reader),
			to = to ?: throw missingProperty("to", "to", reader),
		)
	}

	override fun toJson(writer: JsonWriter, value: TimeLimitDTO?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Keys are written in this fixed order no matter how they arrived in fromJson.
		writer.beginObject()
		writer.name("day")
		stringAdapter.toJson(writer, value.day)
		writer.name("tzid")
		stringAdapter.toJson(writer, value.tzid)
		writer.name("from")
		stringAdapter.toJson(writer, value.from)
		writer.name("to")
		stringAdapter.toJson(writer, value.to)
		writer.endObject()
	}

	/**
	 * The capacity 34 is the exact length of the result: 21 characters for the prefix, 12 for
	 * TimeLimitDTO and 1 for the closing parenthesis.
	 */
	override fun toString(): String = buildString(34) {
		append("GeneratedJsonAdapter(").append("TimeLimitDTO").append(')')
	}
}
