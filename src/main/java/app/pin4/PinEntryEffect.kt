/*
 * One-shot effects the view model emits: a navigation target, a Google Pay check, or nothing.
 */
package app.pin4

sealed class PinEntryEffect {
    sealed class NavigationEffect : PinEntryEffect() {
        object NavigateBack : NavigationEffect()
        object NavigateNext : NavigationEffect()
        object NavigateHome : NavigationEffect()
    }

    object CheckGooglePay : PinEntryEffect()
    object NoEffect : PinEntryEffect()
}
