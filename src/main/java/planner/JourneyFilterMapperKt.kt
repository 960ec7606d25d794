/*
 * Turns a filter group DTO into one JourneyFilter per filter, each carrying the group's name.
 */
package planner

import com.velrilia.mobility.app.norretor.planner.data.api.plan.dto.JourneyFilterGroupDTO
import app.journey.filter.JourneyFilter

internal fun JourneyFilterGroupDTO.toFilterOptions(): List<JourneyFilter> =
    filters.map { JourneyFilter(it.id, it.default, name, it.name, it.iconUrl) }
