/*
 * Request body carrying an email address and an OTP string, both required.
 */
package com.velrilia.mobility.app.more.email.data.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidateEmailOtpEntity(
    val email: String,
    val otp: String,
)
