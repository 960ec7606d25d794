/*
 * Concrete view model that passes its repository, validator and Google Pay dependencies unchanged
 * to PinEntryViewModel and adds no behavior.
 */
package app.pin4

import app.account4.AccountRepository
import app.res3.GooglePayApi
import app.signup.validation.PinValidator

class PinEntryViewModelImpl(
    private val accountService: AccountRepository,
    private val pinFormatValidator: PinValidator,
    private val googlePayService: GooglePayApi
) :
    PinEntryViewModel(
        accountService = accountService,
        pinFormatValidator = pinFormatValidator,
        googlePayService = googlePayService
    )
