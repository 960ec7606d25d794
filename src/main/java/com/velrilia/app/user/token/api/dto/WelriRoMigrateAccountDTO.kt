/*
 * Moshi JSON body with non-null awsToken, otp and msisdn strings.
 */
package com.velrilia.app.user.token.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WelriRoMigrateAccountDTO(val awsToken: String, val otp: String, val msisdn: String)
