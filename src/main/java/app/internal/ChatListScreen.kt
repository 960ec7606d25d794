/*
 * Defines the chat list screen's contract: the State it renders and the sealed LoadResult family
 * of partial results, such as loaded items, a user id or chat bot visibility.
 */
package app.internal

import app.mvi.Screen
import menu.MenuItem2

interface ChatListScreen : Screen<ChatListScreen.State, ChatListScreen.LoadResult, Any> {

    data class State(
        val isLoading: Boolean,
        val items: List<MenuItem2>,
        val userId: String?,
        val chatBotVisibility: ChatBotVisibility,
    ) {
        val hasUserId = userId != null

        sealed class ChatBotVisibility {
            data object NotVisible : ChatBotVisibility()

            data class Visible(
                val showAppFeatureIntro: Boolean,
                val chatBotUrl: String,
            ) : ChatBotVisibility()
        }
    }

    sealed interface LoadResult
}
