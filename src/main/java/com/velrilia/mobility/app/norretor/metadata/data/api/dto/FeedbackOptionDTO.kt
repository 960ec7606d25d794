/*
 * A feedback choice whose iconUrl alone may be null; the annotation pairs it with
 * FeedbackOptionDTOJsonAdapter.
 */
package com.velrilia.mobility.app.norretor.metadata.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackOptionDTO(
    val id: Int,
    val iconUrl: String?,
    val name: String,
    val commentRequired: Boolean,
)
