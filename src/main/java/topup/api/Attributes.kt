/*
 * Turns each map entry into an Attribute with the same name and value.
 */
package topup.api

import com.velrilia.mobility.app.topup.data.api.Attribute

internal fun Map<String, String>.toAttributes(): List<Attribute> =
    map { Attribute(name = it.key, value = it.value) }
