/*
 * Converts RenteRaDTO to and from a JSON object with six required keys. Four value adapters serve
 * the six properties: type and name share the string adapter, and threshold and accumulatedValue
 * share the PriceDTO adapter. Reading skips unknown keys and rejects any null value as soon as it
 * is read. Once the object closes, it rejects the first of the six keys that is still absent.
 * Writing emits all six keys in declaration order.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.velrilia.app.base.utils.entity.PriceDTO
import java.util.Date

class RenteRaDTOJsonAdapter(
	moshi: Moshi
) : JsonAdapter<RenteRaDTO>() {
	/**
	 * Positions 0 to 5 in this list are the branch numbers of the when in fromJson, so adding a
	 * key means adding a branch with the same index.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "name", "threshold",
			"accumulatedValue", "expiresAt")

	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
			"id")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

	private val priceDTOAdapter: JsonAdapter<PriceDTO> = moshi.adapter(PriceDTO::class.java, emptySet(),
			"threshold")

	/**
	 * Moshi has no built-in adapter for java.util.Date, so the injected Moshi must have one
	 * registered, and that adapter sets the date format for both reading and writing.
	 */
	private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "expiresAt")

	override fun fromJson(reader: JsonReader): RenteRaDTO {
		var id: Long? = null
		var type: String? = null
		var name: String? = null
		var threshold: PriceDTO? = null
		var accumulatedValue: PriceDTO? = null
		var expiresAt: Date? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> id = longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
				// An empty string passes here; only JSON null is rejected.
				1 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
				2 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
				3 -> threshold = priceDTOAdapter.fromJson(reader) ?: throw unexpectedNull("threshold",
						"threshold", reader)
				4 -> accumulatedValue = priceDTOAdapter.fromJson(reader) ?: throw unexpectedNull("accumulatedValue",
						"accumulatedValue", reader)
				5 -> expiresAt = dateAdapter.fromJson(reader) ?: throw unexpectedNull("expiresAt", "expiresAt",
						reader)
				else -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// The elvis checks run in argument order, so when several keys are missing the exception
		// names id first, then type, and so on.
		return RenteRaDTO(id = id ?: throw missingProperty("id", "id", reader), type = type ?:
		throw missingProperty("type", "type", reader), name = name ?: throw missingProperty("name",
				"name", reader), threshold = threshold ?: throw missingProperty("threshold", "threshold",
				reader), accumulatedValue = accumulatedValue ?: throw missingProperty("accumulatedValue",
				"accumulatedValue", reader), expiresAt = expiresAt ?: throw missingProperty("expiresAt",
				"expiresAt", reader))
	}

	override fun toJson(writer: JsonWriter, value_: RenteRaDTO?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		longAdapter.toJson(writer, value_.id)
		writer.name("type")
		stringAdapter.toJson(writer, value_.type)
		writer.name("name")
		stringAdapter.toJson(writer, value_.name)
		writer.name("threshold")
		priceDTOAdapter.toJson(writer, value_.threshold)
		writer.name("accumulatedValue")
		priceDTOAdapter.toJson(writer, value_.accumulatedValue)
		writer.name("expiresAt")
		dateAdapter.toJson(writer, value_.expiresAt)
		writer.endObject()
	}

	override fun toString(): String = buildString(32) {
		append("GeneratedJsonAdapter(").append("RenteRaDTO").append(')')
	}
}
