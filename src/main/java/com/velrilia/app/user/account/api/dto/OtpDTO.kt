package com.velrilia.app.user.account.api.dto

import com.squareup.moshi.JsonClass

/**
 * The one-time code the user entered; sent as {"otp": "..."}.
 */
@JsonClass(generateAdapter = true)
data class OtpDTO(val otp: String)
