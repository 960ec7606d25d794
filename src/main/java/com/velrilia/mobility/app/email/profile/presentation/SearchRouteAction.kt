package com.velrilia.mobility.app.email.profile.presentation

/**
 * One-off effects of the profile screen, as ProfileViewModel sends them to its output: a failure
 * ([SearchAction]) or the verification code sent to the phone number ([RouteSelectAction]).
 */
sealed class SearchRouteAction {
    sealed class SearchAction : SearchRouteAction() {
        object Error : SearchAction()
        object Unauthorized : SearchAction()
        object NetworkDown : SearchAction()
        object InvalidIdentifier : SearchAction()
        object Throttled : SearchAction()
    }

    /** The code went out to [msisdn]: verification of that number comes next. */
    data class RouteSelectAction(val msisdn: String) : SearchRouteAction()
}
