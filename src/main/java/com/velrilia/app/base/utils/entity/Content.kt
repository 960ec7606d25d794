package com.velrilia.app.base.utils.entity

import app.reflect.JsonClass

/**
 * Wraps a payload under the "content" key.
 */
@JsonClass(generateAdapter = true)
data class Content<T>(val content: T)
