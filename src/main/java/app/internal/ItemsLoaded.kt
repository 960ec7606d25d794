/*
 * Load result that carries the menu items and whether loading is still in progress.
 */
package app.internal

import menu.MenuItem2

internal data class ItemsLoaded(
    val items: List<MenuItem2>,
    val isLoading: Boolean,
) : ChatListScreen.LoadResult
