/*
 * Callbacks for a selected menu item and for opening the chat bot, either directly or through its
 * tour.
 */
package app.internal

import menu.MenuItem2

interface MoreActions {
    fun onMoreItemSelected(moreItemData: MenuItem2, isUserSignedIn: Boolean)
    fun openChatBot(chatBotUrl: String)
    fun openChatBotTour(chatBotUrl: String)
}
