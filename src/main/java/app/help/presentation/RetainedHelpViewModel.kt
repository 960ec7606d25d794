/*
 * Subclasses HelpViewModel, passing all six dependencies straight through without adding any
 * behavior, so the same help logic is available under a distinct type.
 */
package app.help.presentation

import app.account4.AccountRepository
import app.account4.UserSession
import app.location2.LocationProvider
import com.f2prateek.rx.preferences2.Preference
import provider.ProviderRepository
import app.support.ContactInfoResolver

class RetainedHelpViewModel(
    contactInfoResolver: ContactInfoResolver,
    accountService: AccountRepository,
    accountRepository: UserSession,
    locationProvider: LocationProvider,
    garviVioService: ProviderRepository,
    appInstance: Preference<String>
) : HelpViewModel(
    contactInfoResolver,
    accountService,
    accountRepository,
    locationProvider,
    garviVioService,
    appInstance)
