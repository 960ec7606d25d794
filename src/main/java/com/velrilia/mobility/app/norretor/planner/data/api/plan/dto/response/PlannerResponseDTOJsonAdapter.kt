/*
 * Converts PlannerResponseDTO to and from a JSON object with announcements and groups keys, each a
 * list parsed by a Moshi list adapter built from Types.newParameterizedType. fromJson reads every
 * key first and validates only at the end, so the required groups list is checked twice: once when
 * its value is read, once after the object closes. Unknown keys are skipped.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.AnnouncementDTO
import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.PlannerGroupDTO

public class PlannerResponseDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlannerResponseDTO>() {
  /**
   * selectName returns the position in this list, so the strings' order must match the when
   * branches 0 and 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("announcements", "groups")

  private val announcementsAdapter: JsonAdapter<List<AnnouncementDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AnnouncementDTO::class.java),
      emptySet(), "announcements")

  private val groupsAdapter: JsonAdapter<List<PlannerGroupDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlannerGroupDTO::class.java),
      emptySet(), "groups")

  public override fun fromJson(reader: JsonReader): PlannerResponseDTO {
    reader.beginObject()
    var announcements: List<AnnouncementDTO>? = null
    var groups: List<PlannerGroupDTO>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> announcements = announcementsAdapter.fromJson(reader)
        // A present but null groups value fails at once with unexpectedNull; an absent one is
        // caught later by missingProperty.
        1 -> groups = groupsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groups", "groups", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after endObject, so a body such as {"announcements":[]} is read in full and
    // then fails because groups never appeared.
    return PlannerResponseDTO(
        announcements = announcements,
        groups = groups ?: throw Util.missingProperty("groups", "groups", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PlannerResponseDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("announcements")
    // A null announcements list still writes its key; serializeNulls decides whether the null is
    // emitted.
    announcementsAdapter.toJson(writer, value_.announcements)
    writer.name("groups")
    groupsAdapter.toJson(writer, value_.groups)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PlannerResponseDTO").append(')')
  }
}
