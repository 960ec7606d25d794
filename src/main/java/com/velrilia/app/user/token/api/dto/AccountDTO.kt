/*
 * Moshi-generated adapter maps JSON holding one non-null accountId string.
 */
package com.velrilia.app.user.token.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountDTO(val accountId: String)
