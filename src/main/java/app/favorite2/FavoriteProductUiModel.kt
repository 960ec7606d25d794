/*
 * Holds a product's id, title, optional description and icon URL, and favorite flag, with equality
 * and hashing over all five fields. Its natural order comes from a chained comparator: the
 * favorite-flag comparator decides first, and the title comparator runs only when that returns 0.
 */
package app.favorite2

import java.util.Comparator

class FavoriteProductUiModel(
    val id: Long,
    val title: String,
    val description: String?,
    val iconUrl: String?,
    val isMarkedFavorite: Boolean,
) : Comparable<FavoriteProductUiModel> {

    // Favorites first, then alphabetically by title.
    private val comparator = TitleTieBreakComparator(
        FavoriteFirstComparator(),
    )

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is FavoriteProductUiModel -> false
            else -> {
                id == other.id &&
                    title == other.title &&
                    description == other.description &&
                    iconUrl == other.iconUrl &&
                    isMarkedFavorite == other.isMarkedFavorite
            }
        }
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        // Null fields hash as 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + isMarkedFavorite.hashCode()
        return result
    }

    override fun toString(): String {
        return "FavoriteProductUiModel(" +
            "id=$id, " +
            "title=$title, " +
            "description=$description, " +
            "iconUrl=$iconUrl, " +
            "isMarkedFavorite=$isMarkedFavorite" +
            ")"
    }

    /**
     * Items with the same flag and title compare as 0 even when id or other fields differ, so a
     * TreeSet keeps only one of them.
     */
    override fun compareTo(other: FavoriteProductUiModel): Int = comparator.compare(this, other)

    private class TitleTieBreakComparator(private val comparator: Comparator<FavoriteProductUiModel>) :
        Comparator<FavoriteProductUiModel> {
        override fun compare(object0: FavoriteProductUiModel, object1: FavoriteProductUiModel): Int {
            val result = comparator.compare(object0, object1)
            return if (result == 0) {
                // Case-sensitive String order, so "Zoo" sorts before "apple".
                object0.title.compareTo(object1.title)
            } else {
                result
            }
        }
    }

    private class FavoriteFirstComparator : Comparator<FavoriteProductUiModel> {
        /**
         * Reversed Boolean order: a favorite against a non-favorite gives false.compareTo(true) =
         * -1, so the favorite sorts first.
         */
        override fun compare(o1: FavoriteProductUiModel, o2: FavoriteProductUiModel): Int =
            o2.isMarkedFavorite.compareTo(o1.isMarkedFavorite)
    }
}
