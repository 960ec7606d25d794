/*
 * Concrete subclass that adds nothing and passes both dependencies straight to the open base view
 * model.
 */
package cyterix

import app.coroutines.DispatcherSet
import ondemand2.BookingApi

class DefaultAccountAgreementsViewModel(
  onDemandAgreementService: BookingApi,
  dispatchers: DispatcherSet
) : AccountAgreementsViewModel(
  onDemandAgreementService = onDemandAgreementService,
  dispatchers = dispatchers
)
