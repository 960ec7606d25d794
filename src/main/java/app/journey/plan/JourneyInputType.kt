package app.journey.plan

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Which field a place picked in the place search is for (the planner's origin or destination, or More's home/work); a Parcelable argument of norretor/suggestion/PlaceSearchFragment. */
@Parcelize
enum class JourneyInputType : Parcelable { JOURNEY_ORIGIN, JOURNEY_DESTINATION, MORE_HOME, MORE_WORK }
