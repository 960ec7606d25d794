/*
 * Orders carousel entries. A CarouselJourney compares by its CarouselItem, and items compare only
 * by their fixed order, highest first: History (4), then pinned (2), then journey and recent items
 * (1). uniqueListId plays no part, so items with equal order compare as 0.
 */
package app.carousel

import app.journey.model.Journey

data class CarouselJourney(val type: CarouselItem) : Comparable<CarouselJourney> {
    sealed class CarouselItem(val uniqueListId: Long, val order: Int) : Comparable<CarouselItem> {

        val comparator = UniqueIdComparator()
        override fun compareTo(other: CarouselItem): Int {
            return comparator.compare(this, other)
        }

        sealed class JourneyCarouselItem(uniqueListId: Long, identifier: Int) :
            CarouselItem(uniqueListId, identifier)

        // Sorts items with a higher order first.
        class UniqueIdComparator : Comparator<CarouselItem> {
            /**
             * With first order 1 and second order 4, 4.compareTo(1) is 1, so first sorts after. A
             * null argument throws.
             */
            override fun compare(first: CarouselItem?, second: CarouselItem?): Int =
                second!!.order.compareTo(first!!.order)
        }

        class PinnedJourneyItem(uniqueListId: Long, val journey: Journey) :
            CarouselItem(uniqueListId, 2) {
        }

        class JourneyItem(uniqueListId: Long = -1, val journey: Journey) :
            JourneyCarouselItem(uniqueListId, 1) {
        }

        class RecentJourneyItem(uniqueListId: Long, val journey: Journey?) :
            JourneyCarouselItem(uniqueListId, 1) {
        }

        data object HistoryItem : CarouselItem(Long.MAX_VALUE, 4) {
            override fun toString(): String = "History"
        }
    }

    override fun compareTo(other: CarouselJourney): Int {
        return type.compareTo(other.type)
    }
}
