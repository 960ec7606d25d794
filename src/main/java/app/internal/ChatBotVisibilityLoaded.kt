/*
 * Load result that carries a newly determined chat bot visibility for the screen.
 */
package app.internal

import app.internal.ChatListScreen.State.ChatBotVisibility

internal data class ChatBotVisibilityLoaded(
    val chatBotVisibility: ChatBotVisibility,
) : ChatListScreen.LoadResult
