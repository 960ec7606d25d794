/*
 * Moshi-serialized body holding a required new password and an optional old one.
 */
package com.velrilia.app.user.account.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasswordDTO (
    val newPassword: String,
    val oldPassword: String?
)
