package com.velrilia.mobility.app.account.data.api.dto

import app.reflect.JsonClass

/** Asks for an enrolment code sent to email (RequestProgramParticipationDTOJsonAdapter). */
@JsonClass(generateAdapter = true)
data class RequestProgramParticipationDTO(
    val email: String
)
