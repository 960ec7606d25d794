/*
 * When added to Moshi, lets it carry Map<String, String> as a JSON list of name/value objects. On
 * reading, a name repeated in the list keeps its last value, and a null list stays null.
 */
package com.velrilia.mobility.app.paymentmethods.internal.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.velrilia.mobility.app.paymentmethods.internal.api.dto.AttributeDTO

internal class AttributeListHashMapJsonAdapter {

  @FromJson
  fun fromJson(attributes: List<AttributeDTO>?): Map<String, String>? {
    return attributes?.associate { it.name to it.value }?.toMap()
  }

  @ToJson
  fun toJson(attributeMap: Map<String, String>?): List<AttributeDTO>? {
    return attributeMap?.map { AttributeDTO(name = it.key, value = it.value) }
  }
}
