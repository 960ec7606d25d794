package dk.velrilia.projects.dart.legacy.common.push.data.entity

import app.reflect.i_2

/**
 * Both quantity and sender are required, and null values are rejected.
 */
@i_2(generateAdapter = true)
data class GiftedTicketReceivedJson(
    val quantity: Int,
    val sender: String)
