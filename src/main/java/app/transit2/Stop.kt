/*
 * Models a transit stop that can be favourized and ordered against other stops. compareTo runs a
 * chain of comparator wrappers, where each wrapper asks its delegate first and only breaks that
 * delegate's ties. withFavourized returns a changed copy rather than mutating the stop.
 */
package app.transit2

import app.journey.display.TransitMode
import app.model.Coordinate
import favourites.Favourizable
import java.util.Comparator
import java.util.Date

data class Stop(
    override val id: String,
    val number: String?,
    val name: String,
    val coordinate: Coordinate,
    val transitModes: List<TransitMode>,
    val favourized: Boolean,
    val lastUsed: Date,
    val type: StopType,
    val parkingPlaces: Int?
) : Favourizable<Stop> {

    override fun withFavourized(enabled: Boolean): Stop {
        return copy(favourized = enabled)
    }

    class FavourizedComparator : Comparator<Stop> {
        override fun compare(a: Stop, b: Stop): Int {
            // The arguments are swapped so true orders before false: if a is favourized and b is
            // not, compareValues(false, true) gives -1.
            return compareValues(b.favourized, a.favourized)
        }
    }

    class ThenByLastUsedComparator(private val delegate: Comparator<Stop>) : Comparator<Stop> {
        override fun compare(a: Stop, b: Stop): Int {
            val base = delegate.compare(a, b)
            if (base == 0) {
                // The arguments are swapped, so a more recent lastUsed orders earlier.
                return compareValues(b.lastUsed, a.lastUsed)
            }
            return base
        }
    }

    class ThenByLabelComparator(private val delegate: Comparator<Stop>) : Comparator<Stop> {
        override fun compare(a: Stop, b: Stop): Int {
            val base = delegate.compare(a, b)
            if (base == 0) {
                // The arguments are not swapped, so labels ascend in String.compareTo order, which
                // is case-sensitive.
                return compareValues(a.label, b.label)
            }
            return base
        }
    }

    // Favourites first, then most recently used, then by label.
    private val comparator: Comparator<Stop> = run {
        val favourizedComparator = FavourizedComparator()
        ThenByLabelComparator(
            ThenByLastUsedComparator(favourizedComparator)
        )
    }

    /**
     * Number "12" and name "Main St" give "12 Main St"; a null or blank number leaves just the
     * name.
     */
    override val label: String =
        if (number != null && !number.isBlank()) {
            "${number} ${name}"
        } else {
            name
        }

    private val isFavourized: Boolean = favourized

    enum class StopType {
        PUBLIC,
        GO_LINK,
        UNKNOWN
    }

    /**
     * Uses the receiver's own chain, and every instance builds an identical one.
     */
    override fun compareTo(other: Stop): Int {
        return comparator.compare(this, other)
    }
}
