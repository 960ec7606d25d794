/*
 * Reads and writes TimePatternDTO as a JSON object with the keys pattern and tzid, using one
 * shared String adapter for both. fromJson accepts the keys in any order and skips unknown ones.
 * It then throws if either value was null or never appeared. toJson writes pattern first and then
 * tzid.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class TimePatternDTOJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<TimePatternDTO>() {
	/**
	 * Index 0 is pattern and 1 is tzid, so reordering this list means reordering the when
	 * branches.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
		"pattern",
		"tzid",
	)

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(
		String::class.java,
		emptySet(),
		"pattern",
	)

	override fun fromJson(reader: JsonReader): TimePatternDTO {
		reader.beginObject()
		var pattern: String? = null
		var tzid: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// If pattern appears twice, the second value wins, because each match simply
				// reassigns the local.
				0 -> pattern = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
					"pattern",
					"pattern",
					reader,
				)
				1 -> tzid = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
					"tzid",
					"tzid",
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
		// Presence is checked only after endObject, so for the input {"tzid":"x"} the whole object
		// is consumed and then missingProperty reports pattern.
		return TimePatternDTO(
			pattern = pattern ?: throw missingProperty("pattern", "pattern", reader),
			tzid = tzid ?: throw missingProperty("tzid", "tzid", reader),
		)
	}

	override fun toJson(writer: JsonWriter, value: TimePatternDTO?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("pattern")
		stringAdapter.toJson(writer, value.pattern)
		writer.name("tzid")
		stringAdapter.toJson(writer, value.tzid)
		writer.endObject()
	}

	/**
	 * 36 is the exact length of the built text: 21 for the prefix, 14 for TimePatternDTO and 1 for
	 * the closing parenthesis.
	 */
	override fun toString(): String = buildString(36) {
		append("GeneratedJsonAdapter(").append("TimePatternDTO").append(')')
	}
}
