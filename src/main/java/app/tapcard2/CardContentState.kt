/*
 * Card content is either nothing or a named card, with no third case.
 */
package app.tapcard2

sealed class CardContentState {

    object Empty : CardContentState()

    data class Content(val cardName: String) : CardContentState()

}
