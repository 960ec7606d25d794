package product

/** The products to add to or remove from the user's favourite products (PreferencesRepository); written from its callers (no file in the tree held it). */
data class FavoriteRequest(val productIds: List<Long>)
