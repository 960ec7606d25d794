package com.velrilia.app.user.account.api.dto

import app.reflect.JsonClass

/**
 * The one-time code the user entered; sent as {"otp": "..."}.
 */
@JsonClass(generateAdapter = true)
data class OtpDTO(val otp: String)
