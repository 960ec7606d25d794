/*
 * Pairs one Page with a list of items of type T.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaginatedResponse<T>(
    val page: Page,
    val content: List<T>
)
