/*
 * A concrete subclass of AccountQrCodeViewModel built from the same repository, with no added
 * behavior.
 */
package qrcode

import app.account4.AccountRepository

class AccountQrCodeViewModelImpl(accountService: AccountRepository)
    : AccountQrCodeViewModel(accountService)
