/*
 * Required priority and title, optional body.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnnouncementDTO(
    val priority: Priority,
    val title: String,
    val body: String?,
) {
    /**
     * No generated adapter; Moshi's built-in enum handling reads these by constant name.
     */
    @JsonClass(generateAdapter = false)
    enum class Priority {
        HIGH,
        MEDIUM,
        LOW,
        UNKNOWN,
    }
}
