/*
 * Supplies the signup feature's validators, phone number formatter, OTP screen factory, sign-in
 * config provider and email toggle through functions on the FeatureModule companion object. Each
 * function builds a new instance on every call and returns it as its interface type. The two phone
 * number functions take a PhoneNumberService. The formatter also needs a MsisdnValidator, which
 * provideMsisdnValidator can build from that same service.
 */
package app.signup.validation

import app.otp7.OtpScreenFactory
import app.otp7.OtpScreenFactoryImpl
import app.payment3.PhoneNumberService
import app.screen.ScreenStateFactory
import auth.signin.SignInConfigProvider
import com.google.common.base.Optional

interface FeatureModule {

    companion object Providers {

        /**
         * Passes a default toggle to f on the app-provided Optional. The default has all three
         * flags set to true and lists three SSO providers.
         */
        fun provideEmailConfigurationToggle(appProvidedToggle: Optional<EmailConfigurationToggle>): EmailConfigurationToggle {
            return appProvidedToggle.f(
                EmailConfigurationToggle(
                    isEmailSignupEnabled = true,
                    isZipCodeEnabled = true,
                    isMsisdnEnabled = true,
                    ssoProviders = listOf(
                        SsoProvider.Provider3,
                        SsoProvider.Provider2,
                        SsoProvider.Google
                    )
                )
            )
        }

        /**
         * A ScreenStateFactory is used as the SignInConfigProvider.
         */
        fun provideSignInConfigProvider(): SignInConfigProvider = ScreenStateFactory()

        fun provideOtpScreenFactory(): OtpScreenFactory = OtpScreenFactoryImpl()

        fun provideOtpValidator(): OtpValidator = NonEmptyOtpValidator()

        fun provideEmailValidator(): EmailValidator = EmailValidatorImpl()

        fun provideFirstNameValidator(): FirstNameValidator = FirstNameValidatorImpl()

        fun provideLastNameValidator(): LastNameValidator = LastNameValidatorImpl()

        fun provideMsisdnFormatter(
            msisdnValidator: MsisdnValidator,
            phoneNumberUtilWrapper: PhoneNumberService
        ): MsisdnFormatter = MsisdnFormatterImpl(msisdnValidator, phoneNumberUtilWrapper)

        fun provideMsisdnValidator(
            phoneNumberUtilWrapper: PhoneNumberService
        ): MsisdnValidator = MsisdnValidatorImpl(phoneNumberUtilWrapper)

        fun providePasswordValidator(): PasswordValidator = PasswordValidatorImpl()

        fun providePinValidator(): PinValidator = FourDigitPinValidator()

        fun provideZipCodeValidator(): ZipCodeValidator = ZipCodeValidatorImpl()
    }
}
