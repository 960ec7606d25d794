/*
 * Moshi-mapped wrapper holding one value of T under "content".
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Content<T>(val content: T)
