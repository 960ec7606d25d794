package app.norretor.model

interface FavoriteState {

    val options: FavoriteOptions?
    val isFavorite: Boolean
        get() = options != null
    /**
     * isSubscribed follows pendingOptions, not options, so it can be true while isFavorite is
     * false.
     */
    val pendingOptions: FavoriteOptions?
    val isSubscribed: Boolean
        get() = pendingOptions != null

    data class FavoriteOptions(
        val subscribeForAlerts: Boolean
    )
}
