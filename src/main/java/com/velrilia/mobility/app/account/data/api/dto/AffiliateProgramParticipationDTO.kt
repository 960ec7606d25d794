/*
 * Holds an affiliate program together with an optional participation record, whose start date, end
 * date and email are each nullable and arrive as a nested JSON object.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonClass
import auth.otp.OtpChannel
import java.util.Date

@JsonClass(generateAdapter = true)
data class AffiliateProgramParticipationDTO(
	val id: Int,
	val providerId: Int?,
	val type: String,
	val name: String,
	val contactNumber: String?,
	val validity: ValidityDTO?,
	val participation: ParticipationDTO?,
	val enrollmentVerificationType: OtpChannel
) {
	@JsonClass(generateAdapter = true)
	data class ParticipationDTO(
		val startDate: Date?,
		val endDate: Date?,
		val email: String?
	)
}
