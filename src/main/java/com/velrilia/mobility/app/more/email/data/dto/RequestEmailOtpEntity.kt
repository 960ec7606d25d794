package com.velrilia.mobility.app.more.email.data.dto

import com.squareup.moshi.JsonClass

/**
 * Body of the employer e-mail OTP request (EmailOtpApi.requestOtp); "email" is required
 * (RequestEmailOtpEntityJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class RequestEmailOtpEntity(
    val email: String,
)
