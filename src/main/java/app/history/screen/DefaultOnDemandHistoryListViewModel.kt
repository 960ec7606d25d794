/*
 * Declares an internal concrete history list view model that only forwards its booking repository
 * and dispatchers to the open base class and adds nothing else.
 */
package app.history.screen

import app.coroutines.DispatcherSet
import ondemand2.BookingRepository2

internal class DefaultOnDemandHistoryListViewModel(
    onDemandService: BookingRepository2,
    dispatchers: DispatcherSet
) :
    OnDemandHistoryListViewModel(onDemandService, dispatchers)
