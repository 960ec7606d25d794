/*
 * Builds signup-related objects through companion factory functions, each constructing one
 * instance from the dependencies passed in and keeping no state. createProvisioningService wraps
 * an OtpSignupUseCaseImpl and a PushProvisioning in a PushProvisioningSignupDecorator, which
 * createAccountCoordinator needs together with an AccountRepository, so the decorator must be
 * built first. createSignupApi asks Retrofit to generate the SignupApi implementation from that
 * interface's declarations.
 */
package app.signup.di

import android.app.Application
import app.country.HistoricalBookingNavigation
import app.account4.AccountRepository
import app.msisdn.PhoneNumberInputPresenter
import app.otp2.OtpVerificationPresenter
import app.payment3.PhoneNumberService
import app.signup.OtpAuthenticationService
import app.signup.OtpSignupUseCaseImpl
import app.signup.PushProvisioningSignupDecorator
import push.PushProvisioning
import retrofit2.Retrofit
import signup.SignupApi
import signup.profile.ProfileFormPresenter

internal abstract class SignupServicesModule {

    companion object {

        fun createPhoneNumberInputHandler(
            phoneNumberUtilWrapper: PhoneNumberService,
            application: Application
        ): HistoricalBookingNavigation {
            return HistoricalBookingNavigation(phoneNumberUtilWrapper, application)
        }

        fun createOtpVerifier(
            otpAuthenticationService: OtpAuthenticationService,
            phoneNumberUtilWrapper: PhoneNumberService,
            application: Application
        ): PhoneNumberInputPresenter {
            return PhoneNumberInputPresenter(
                otpAuthenticationService,
                phoneNumberUtilWrapper,
                application
            )
        }

        fun createSignupApi(retrofit: Retrofit): SignupApi {
            return retrofit.create(SignupApi::class.java)
        }

        fun createAccountCoordinator(
            accountService: AccountRepository,
            signupService: PushProvisioningSignupDecorator
        ): OtpVerificationPresenter {
            return OtpVerificationPresenter(
                accountService, signupService
            )
        }

        /**
         * Takes no dependencies; each call returns a new presenter.
         */
        fun createProvisioningHelper(): ProfileFormPresenter {
            return ProfileFormPresenter()
        }

        fun createProvisioningService(
            pushProvisioningImpl: PushProvisioning,
            accountProvisioningImpl: OtpSignupUseCaseImpl
        ): PushProvisioningSignupDecorator {
            // Passes the account provisioning first and the push provisioning second, the reverse
            // of this function's parameter order.
            return PushProvisioningSignupDecorator(
                accountProvisioningImpl, pushProvisioningImpl
            )
        }
    }

}
