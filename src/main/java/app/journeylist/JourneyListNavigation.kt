/*
 * Callback through which the presenter hands a tapped inactive journey over for navigation.
 */
package app.journeylist

import app.journey.model.Journey

interface JourneyListNavigation {

  fun onInactiveJourneySelected(journey: Journey)
}
