package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonClass

/** Asks for an enrolment code sent to email (RequestProgramParticipationDTOJsonAdapter). */
@JsonClass(generateAdapter = true)
data class RequestProgramParticipationDTO(
    val email: String
)
