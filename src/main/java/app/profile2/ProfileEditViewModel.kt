/*
 * Subclasses ProfileViewModel without adding behaviour and passes all ten injected dependencies
 * straight to its constructor.
 */
package app.profile2

import app.account4.AccountRepository
import app.coroutines.DispatcherSet
import app.otp4.OtpRepository
import app.payment3.LocaleSource
import app.payment3.PhoneNumberService
import app.signup.validation.EmailConfigurationToggle
import app.signup.validation.FirstNameValidator
import app.signup.validation.LastNameValidator
import app.signup.validation.MsisdnFormatter
import app.signup.validation.ZipCodeValidator
import com.velrilia.mobility.app.email.profile.presentation.ProfileViewModel

/**
 * The parameters are not val or var, so this class keeps no references to them. Each goes to the
 * superclass in declaration order, which must match ProfileViewModel's constructor.
 */
class ProfileEditViewModel(
    firstNameValidator: FirstNameValidator,
    lastNameValidator: LastNameValidator,
    zipCodeValidator: ZipCodeValidator,
    emailConfigurationToggle: EmailConfigurationToggle,
    accountService: AccountRepository,
    localeObserver: LocaleSource,
    msisdnAsYouTypeFormatter: MsisdnFormatter,
    phoneNumberUtilWrapper: PhoneNumberService,
    otpService: OtpRepository,
    dispatcherProvider: DispatcherSet
) : ProfileViewModel(firstNameValidator, lastNameValidator, zipCodeValidator, emailConfigurationToggle, accountService, localeObserver, msisdnAsYouTypeFormatter, phoneNumberUtilWrapper, otpService, dispatcherProvider)
