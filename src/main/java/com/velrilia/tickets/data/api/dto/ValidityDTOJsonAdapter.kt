/*
 * Reads and writes ValidityDTO, whose JSON object holds two integer intervals and a nested period
 * object. Both intervals share one adapter for the primitive int type. period is passed to the
 * adapter Moshi resolves for TimePatternDTO, so a bad nested pattern fails inside that adapter's
 * fromJson. fromJson takes the keys in any order, skips unknown ones and builds the DTO after the
 * object ends. toJson writes the three keys in a fixed order.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ValidityDTOJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<ValidityDTO>() {
	/**
	 * Positions 0, 1 and 2 here are the branch numbers used in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
		"expireOfflineInterval",
		"recentlyActivatedInterval",
		"period",
	)

	/**
	 * javaPrimitiveType is the primitive int type rather than the boxed Integer, the !! cannot
	 * fail for Int, and this one adapter reads both intervals.
	 */
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(
		Int::class.javaPrimitiveType!!,
		emptySet(),
		"expireOfflineInterval",
	)

	private val timePatternDTOAdapter: JsonAdapter<TimePatternDTO> = moshi.adapter(
		TimePatternDTO::class.java,
		emptySet(),
		"period",
	)

	override fun fromJson(reader: JsonReader): ValidityDTO {
		reader.beginObject()
		// The locals are nullable Int so that an absent key stays null; a default such as 0 would
		// make a missing interval look the same as a real 0.
		var expireOfflineInterval: Int? = null
		var recentlyActivatedInterval: Int? = null
		var period: TimePatternDTO? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> expireOfflineInterval =
					intAdapter.fromJson(reader) ?: throw unexpectedNull(
						"expireOfflineInterval",
						"expireOfflineInterval",
						reader,
					)
				1 -> recentlyActivatedInterval =
					intAdapter.fromJson(reader) ?: throw unexpectedNull(
						"recentlyActivatedInterval",
						"recentlyActivatedInterval",
						reader,
					)
				// If period is written twice, the later nested object replaces the earlier one
				// after both have been fully parsed.
				2 -> period = timePatternDTOAdapter.fromJson(reader) ?: throw unexpectedNull(
					"period",
					"period",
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
		// For input that has only period, expireOfflineInterval is checked first and its
		// missingProperty is thrown, so recentlyActivatedInterval is never checked.
		return ValidityDTO(
			expireOfflineInterval = expireOfflineInterval ?: throw missingProperty(
				"expireOfflineInterval",
				"expireOfflineInterval",
				reader,
			),
			recentlyActivatedInterval = recentlyActivatedInterval ?: throw missingProperty(
				"recentlyActivatedInterval",
				"recentlyActivatedInterval",
				reader,
			),
			period = period ?: throw missingProperty("period", "period", reader),
		)
	}

	override fun toJson(writer: JsonWriter, value: ValidityDTO?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("expireOfflineInterval")
		intAdapter.toJson(writer, value.expireOfflineInterval)
		writer.name("recentlyActivatedInterval")
		intAdapter.toJson(writer, value.recentlyActivatedInterval)
		writer.name("period")
		timePatternDTOAdapter.toJson(writer, value.period)
		writer.endObject()
	}

	/**
	 * 33 is the exact length: 21 for the prefix, 11 for ValidityDTO and 1 for the closing
	 * parenthesis.
	 */
	override fun toString(): String = buildString(33) {
		append("GeneratedJsonAdapter(").append("ValidityDTO").append(')')
	}
}
