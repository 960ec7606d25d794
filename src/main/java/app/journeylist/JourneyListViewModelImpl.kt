/*
 * Concrete subclass of the open JourneyListViewModel that passes the booking repository straight
 * through to it.
 */
package app.journeylist

import ondemand2.BookingRepository2

class JourneyListViewModelImpl(
  onDemandService: BookingRepository2
) : JourneyListViewModel(onDemandService)
