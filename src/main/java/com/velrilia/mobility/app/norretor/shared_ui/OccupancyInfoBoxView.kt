/*
 * An info box showing seat availability. setOccupancy maps each of the five SeatAvailability
 * values to an icon and a description string. It displays the description and sets
 * contentDescription to the fixed accessibility label, a comma, then that description.
 */
package com.velrilia.mobility.app.norretor.shared_ui

import android.content.Context
import android.util.AttributeSet
import com.velrilia.app.base.ui.widget.InfoBoxView
import icons.Drawables
import app.norretor.model.SeatAvailability
import app.resources.ResourceIds

internal class OccupancyInfoBoxView(context: Context, attrs: AttributeSet?) : InfoBoxView(context, attrs) {

    /**
     * This is read once when the view is constructed and reused by every setOccupancy call.
     */
    val accessibilityLabel: String = context.getString(ResourceIds.occupancyAccessibilityLabel)

    fun setOccupancy(occupancy: SeatAvailability) {
        // Both when expressions cover the enum exhaustively, so a new SeatAvailability constant
        // will not compile until it is mapped here and below.
        val icon = when (occupancy) {
            SeatAvailability.EMPTY -> Drawables.icOccupancyEmpty
            SeatAvailability.MANY_SEATS_AVAILABLE -> Drawables.icOccupancyManySeatsAvailable
            SeatAvailability.FEW_SEATS_AVAILABLE -> Drawables.icOccupancyFewSeatsAvailable
            SeatAvailability.STANDING_ROOM_ONLY -> Drawables.icOccupancyStandingRoomOnly
            SeatAvailability.FULL -> Drawables.icOccupancyFull
        }
        this.icon = icon

        val descriptionRes = when (occupancy) {
            SeatAvailability.EMPTY -> ResourceIds.occupancyEmpty
            SeatAvailability.MANY_SEATS_AVAILABLE -> ResourceIds.occupancyManySeatsAvailable
            SeatAvailability.FEW_SEATS_AVAILABLE -> ResourceIds.occupancyFewSeatsAvailable
            SeatAvailability.STANDING_ROOM_ONLY -> ResourceIds.occupancyStandingRoomOnly
            SeatAvailability.FULL -> ResourceIds.occupancyFull
        }

        val description = context.getString(descriptionRes)
        this.description = InfoBoxView.Description.Text(description)

        // For FULL, this reads as the accessibility label followed by the occupancyFull string.
        contentDescription = "$accessibilityLabel, $description"
    }
}
