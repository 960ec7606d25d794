/*
 * Defines the closed set of actions sent to JalbeNixViewModel through send: wrapped view events,
 * map readiness, screen lifecycle, clicks and retries, each carrying a model or event when its
 * receiver needs one.
 */
package jalbenix

import app.journey4.JourneyEvent
import journey.JalbeNixModel

internal sealed class JalbeNixAction {
    data class ObviVioAction(val obviVioAction: JourneyEvent) : JalbeNixAction()
    data object OnMapReady : JalbeNixAction()
    data object MapNotReady : JalbeNixAction()
    data object OnReplan : JalbeNixAction()
    data class OnOnDemandDetailsClicked(val jalbeNixModel: JalbeNixModel) : JalbeNixAction()
    data object OnReportProblemClicked : JalbeNixAction()
    data object OnRetry : JalbeNixAction()
    /**
     * JalbeNixController sends this when the result stored under its MSISDN verification key
     * equals 1.
     */
    data object SendMsisdnOtp : JalbeNixAction()
    data object Resumed : JalbeNixAction()
    data object Paused : JalbeNixAction()
    data object ShareClicked : JalbeNixAction()
    data class BookOnDemandClicked(val legItem: JalbeNixModel) : JalbeNixAction()
    /**
     * Sent by the view when the screen's advert is closed.
     */
    data object AdvertClosed : JalbeNixAction()
}
