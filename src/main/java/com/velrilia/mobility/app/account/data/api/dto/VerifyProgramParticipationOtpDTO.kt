/*
 * Carries an email and an OTP, both required JSON strings.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyProgramParticipationOtpDTO(
    val email: String,
    val otp: String
)
