/*
 * Wrapper pairing a hash string with a list of T values.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HashedResponse<T : Any>(val hash: String, val content: List<T>)
