/*
 * Five integer paging fields that Moshi reads and writes under their own names.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Page(
    val index: Int,
    val size: Int,
    val offset: Int,
    val pages: Int,
    val items: Int
)
