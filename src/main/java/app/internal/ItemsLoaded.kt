package app.internal

import menu.MenuItem

/**
 * Carries the item list together with its own loading flag.
 */
internal data class ItemsLoaded(
    val items: List<MenuItem>,
    val isLoading: Boolean,
) : ChatListScreen.LoadResult
