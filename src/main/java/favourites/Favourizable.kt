package favourites

/** An item the user can star: its id and label, a copy with the star set or cleared, and its order. */
interface Favourizable<T> : Comparable<T> {
    val id: String
    val label: String

    fun withFavourized(enabled: Boolean): T
}
