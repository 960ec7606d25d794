/*
 * Converts events between the API transfer object and the domain model field by field, mapping
 * text to description, image to imageUrl, thumbImage to thumbnailImageUrl, externalLink to
 * websiteUrl and productsForSale to hasProductsForSale. Dates convert between java.util.Date and
 * Instant, and Date.from throws IllegalArgumentException for an Instant beyond what Date can hold.
 * A null location stays null in both directions.
 */
package app.event.mapping

import com.velrilia.mobility.app.event.service.impl.api.dto.EventDTO
import com.velrilia.mobility.app.event.service.impl.api.dto.EventLocationDTO
import event.model.Event
import event.model.EventLocation
import java.util.Date

/**
 * Maps [EventDTO] to [Event]
 */
internal fun EventDTO.toDomain() = Event(
    id = id,
    title = title,
    description = text,
    startDate = startDate.toInstant(),
    endDate = endDate.toInstant(),
    websiteUrl = externalLink,
    dynamicLink = dynamicLink,
    location = location?.let { EventLocation(latitude = it.lat, longitude = it.lng, address = it.address) },
    imageUrl = image,
    thumbnailImageUrl = thumbImage,
    hasProductsForSale = productsForSale,
)

/**
 * Maps [Event] to [EventDTO]
 */
internal fun Event.toDto() = EventDTO(
    id = id,
    title = title,
    text = description,
    image = imageUrl,
    thumbImage = thumbnailImageUrl,
    externalLink = websiteUrl,
    location = location?.let {
        EventLocationDTO(
            lat = it.latitude,
            lng = it.longitude,
            address = it.address,
        )
    },
    dynamicLink = dynamicLink,
    startDate = Date.from(startDate),
    endDate = Date.from(endDate),
    productsForSale = hasProductsForSale,
)
