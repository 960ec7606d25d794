/*
 * Maps the JSON entity to the domain model, copying quantity and sender unchanged.
 */
package app.push.model

import dk.velrilia.projects.dart.legacy.common.push.data.entity.GiftedTicketReceivedJson

internal fun GiftedTicketReceivedJson.toDomain() = GiftedTicketReceived(
    quantity = quantity,
    sender = sender
)
