package app.ticket

/**
 * A ticket state that can also be blocked (ActivationStatus); StatusTexts shows the blocked text
 * first.
 */
interface Blockable {
    val isBlocked: Boolean
}
