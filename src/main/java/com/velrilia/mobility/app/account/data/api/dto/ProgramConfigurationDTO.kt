package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonClass
import auth.otp.OtpChannel

/** The affiliate programmes' configuration: how enrolment is verified (ProgramConfigurationDTOJsonAdapter). */
@JsonClass(generateAdapter = true)
data class ProgramConfigurationDTO(
    val enrollmentTypes: List<OtpChannel>
)
