/*
 * Data for one event: image URLs, text, start and end instants, links, an optional location and a
 * products-for-sale flag.
 */
package event.model

import java.time.Instant

data class Event(
    val id: Long,
    val imageUrl: String,
    val thumbnailImageUrl: String,
    val title: String,
    val description: String,
    val startDate: Instant,
    val endDate: Instant,
    val websiteUrl: String?,
    val dynamicLink: String,
    val location: EventLocation?,
    val hasProductsForSale: Boolean,
)
