/*
 * Reads and writes TimePeriodDTO as a JSON object with the keys from, to and timeLimits. The two
 * Date fields share one adapter taken from the Moshi instance, so their wire format is whatever
 * that instance resolves for Date. timeLimits goes through a List adapter that hands each element
 * to the TimeLimitDTO adapter. fromJson gathers the three values in any key order and builds the
 * DTO only after the object ends, throwing on a null or absent value.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.util.Date

class TimePeriodDTOJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<TimePeriodDTO>() {
	private val options: JsonReader.Options = JsonReader.Options.of(
		"from",
		"to",
		"timeLimits",
	)

	/**
	 * The third argument only names the field in lookup errors; this one adapter serves both from
	 * and to.
	 */
	private val dateAdapter: JsonAdapter<Date> = moshi.adapter(
		Date::class.java,
		emptySet(),
		"from",
	)

	/**
	 * The parameterized type asks Moshi for a List adapter whose elements are TimeLimitDTO, so a
	 * missing or null field inside any limit object fails while this list is being read.
	 */
	private val timeLimitsAdapter: JsonAdapter<List<TimeLimitDTO>> = moshi.adapter(
		Types.newParameterizedType(
			List::class.java,
			TimeLimitDTO::class.java,
		),
		emptySet(),
		"timeLimits",
	)

	override fun fromJson(reader: JsonReader): TimePeriodDTO {
		reader.beginObject()
		var from: Date? = null
		var to: Date? = null
		var timeLimits: List<TimeLimitDTO>? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> from = dateAdapter.fromJson(reader) ?: throw unexpectedNull(
					"from",
					"from",
					reader,
				)
				1 -> to = dateAdapter.fromJson(reader) ?: throw unexpectedNull("to", "to", reader)
				// An empty array is accepted for timeLimits; only a JSON null or an absent key is
				// rejected.
				2 -> timeLimits = timeLimitsAdapter.fromJson(reader) ?: throw unexpectedNull(
					"timeLimits",
					"timeLimits",
					reader,
				)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// The checks run in declaration order, so an object missing both from and to reports from.
		return TimePeriodDTO(
			from = from ?: throw missingProperty("from", "from", reader),
			to = to ?: throw missingProperty("to", "to", reader),
			timeLimits = timeLimits ?: throw missingProperty("timeLimits", "timeLimits", reader),
		)
	}

	override fun toJson(writer: JsonWriter, value: TimePeriodDTO?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("from")
		dateAdapter.toJson(writer, value.from)
		writer.name("to")
		dateAdapter.toJson(writer, value.to)
		writer.name("timeLimits")
		timeLimitsAdapter.toJson(writer, value.timeLimits)
		writer.endObject()
	}

	/**
	 * 35 equals 21 for the prefix plus 13 for TimePeriodDTO plus 1 for the closing parenthesis.
	 */
	override fun toString(): String = buildString(35) {
		append("GeneratedJsonAdapter(").append("TimePeriodDTO").append(')')
	}
}
