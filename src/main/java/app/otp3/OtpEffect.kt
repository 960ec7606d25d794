/*
 * One-off effects for the OTP screen: a dismissal, or a navigation target that
 * OtpPresenter.renderEffect maps onto an OtpNavigation call.
 */
package app.otp3

sealed class OtpEffect {
  object Dismissed : OtpEffect()
  sealed class NavigationEffect:OtpEffect(){
    object OpenInbox : NavigationEffect()

    object OpenLogin : NavigationEffect()

    object OpenHelp : NavigationEffect()

    object OpenSupport : NavigationEffect()

    object Close : NavigationEffect()

    object Done : NavigationEffect()
  }

}
