/*
 * Adds no members or overrides. It forwards its six constructor arguments, in the same order, to
 * AccountViewModel, so it behaves exactly like that class.
 */
package account

import app.account4.AccountRepository
import app.account4.UserSession
import app.coroutines.DispatcherSet
import app.signup.validation.EmailConfigurationToggle
import ondemand2.BookingApi

class DefaultAccountViewModel(
  userAccount: UserSession,
  accountService: AccountRepository,
  onDemandAgreementService: BookingApi,
  emailConfiguration: EmailConfigurationToggle,
  accountConfiguration: AccountConfiguration,
  dispatcherProvider: DispatcherSet
) : AccountViewModel(
  userAccount,
  accountService,
  onDemandAgreementService,
  emailConfiguration,
  accountConfiguration,
  dispatcherProvider
)
