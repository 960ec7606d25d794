/*
 * Carries an identifier's type code and value for a one-time-code request.
 */
package com.velrilia.app.user.account.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestOtpDTO(val identifierType: Int, val identifierValue: String)
