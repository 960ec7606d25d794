/*
 * Holds one affiliate program as read from JSON; the nullable properties may be absent, and the
 * others are required during parsing.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonClass
import auth.otp.OtpChannel

@JsonClass(generateAdapter = true)
data class AffiliateProgramDTO(
	val id: Int,
	val providerId: Int?,
	val type: String,
	val name: String,
	val contactNumber: String?,
	val validity: ValidityDTO?,
	val enrollmentVerificationType: OtpChannel
)
