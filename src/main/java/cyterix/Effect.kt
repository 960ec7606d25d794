/*
 * One-off messages for the screen, either an error or info.
 */
package cyterix

sealed class Effect {
    sealed class Message : Effect() {
        object ErrorMessage : Message()
        object InfoMessage : Message()
    }
}
