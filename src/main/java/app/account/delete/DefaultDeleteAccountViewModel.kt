/*
 * Concrete view model that passes its dependencies straight to DeleteAccountViewModel.
 */
package app.account.delete

import app.support.ContactInfoResolver
import app.signout2.DeleteAccountService

class DefaultDeleteAccountViewModel(
    deleteAccountService: DeleteAccountService,
    contactInfoResolver: ContactInfoResolver,
) : DeleteAccountViewModel(deleteAccountService, contactInfoResolver)
