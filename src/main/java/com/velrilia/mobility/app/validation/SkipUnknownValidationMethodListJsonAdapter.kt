/*
 * Moshi list adapter that reads a list of ValidationMethodDTO through the delegate and drops every
 * Unknown entry. When writing, it drops Unknown entries first, so Unknown methods never reach
 * callers or the output JSON.
 */
package com.velrilia.mobility.app.validation

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.velrilia.mobility.app.validation.dto.ValidationMethodDTO

// Drops unknown validation methods when reading and writing lists.
class SkipUnknownValidationMethodListJsonAdapter {
    @FromJson
    fun fromJson(reader: JsonReader, delegate: JsonAdapter<List<ValidationMethodDTO>>): List<ValidationMethodDTO> {
        // If the delegate returns null (for example, for a JSON null), an empty list is returned
        // instead.
        return delegate.fromJson(reader)?.filterNot {
            it is ValidationMethodDTO.Unknown
        } ?: emptyList()
    }

    @ToJson
    fun toJson(writer: JsonWriter, dto: List<ValidationMethodDTO>, delegate: JsonAdapter<List<ValidationMethodDTO>>) {
        delegate.toJson(writer, dto.filterNot {
            it is ValidationMethodDTO.Unknown
        })
    }
}
