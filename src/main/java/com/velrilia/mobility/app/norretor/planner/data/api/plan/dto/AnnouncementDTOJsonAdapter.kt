/*
 * Reads and writes an AnnouncementDTO as a JSON object with the keys priority, title and body.
 * fromJson walks the object once, storing each recognised key in a nullable local and skipping the
 * rest, then builds the DTO after endObject. Priority and title are required and are rejected when
 * null or absent, while body may be either. toJson writes all three keys in a fixed order. Each
 * field has its own adapter, looked up from Moshi once at construction.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AnnouncementDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AnnouncementDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("priority", "title", "body")

    /**
     * Priority values go through whatever adapter Moshi has for the enum, so that adapter, not
     * this class, decides what an unrecognised string does.
     */
    private val priorityAdapter: JsonAdapter<AnnouncementDTO.Priority> =
        moshi.adapter(
            AnnouncementDTO.Priority::class.java,
            emptySet(),
            "priority",
        )

    private val titleAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    private val bodyAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "body",
        )

    override fun fromJson(reader: JsonReader): AnnouncementDTO {
        reader.beginObject()
        var priority: AnnouncementDTO.Priority? = null
        var title: String? = null
        var body: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> priority =
                    priorityAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "priority",
                        "priority",
                        reader,
                    )

                1 -> title =
                    titleAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "title",
                        "title",
                        reader,
                    )

                // A JSON null body and a missing body both end as null.
                2 -> body = bodyAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AnnouncementDTO(
            priority = priority ?: throw missingProperty("priority", "priority", reader),
            title = title ?: throw missingProperty("title", "title", reader),
            body = body,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AnnouncementDTO?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("priority")
        priorityAdapter.toJson(writer, value_.priority)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        // A null body is emitted as JSON null only when the writer serializes nulls; otherwise the
        // key is dropped.
        writer.name("body")
        bodyAdapter.toJson(writer, value_.body)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"AnnouncementDTO"})"
}
