/*
 * Account data as read from JSON, where the block state comes under the key "blockType".
 * blockedType, migrationStatus and isFederated may be null; the other four fields are required.
 */
package com.velrilia.app.user.account.api.dto

import com.velrilia.mobility.app.attribute.AttributeDTO
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.passcode.LockRequirement
import app.passcode.LockState

/**
 * Represents a user account.
 */
@JsonClass(generateAdapter = true)
data class AccountDTO(
    val hasPassword: Boolean,
    val isBlocked: Boolean,
    @Json(name = "blockType") val blockedType: LockState?,
    val identifiers: List<IdentifierDTO>,
    val accountAttributes: List<AttributeDTO>,
    val migrationStatus: LockRequirement?,
    val isFederated: Boolean?
) {
    companion object
}
