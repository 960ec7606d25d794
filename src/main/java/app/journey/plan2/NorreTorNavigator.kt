/*
 * Screen moves the plan-journey model can request. TravelTimeNavigator carries out each one
 * through the controller's nav controller, and onDismiss pops the back stack.
 */
package app.journey.plan2

import app.journey.display.AnnouncementItem
import app.journey.plan.JourneyInputType
import com.velrilia.mobility.app.norretor.TravelCriteria
import java.time.ZonedDateTime

interface NorreTorNavigator {
    fun openOriginDestinationPicker(source: JourneyInputType)
    fun showTravelTimePicker(startDateTime: ZonedDateTime, travelCriteria: TravelCriteria)
    fun openPlanSelection()
    fun openAnnouncement(id: String)
    fun showAnnouncements(announcements: List<AnnouncementItem>)

    fun onDismiss()
}
