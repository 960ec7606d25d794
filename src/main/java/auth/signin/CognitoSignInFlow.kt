/*
 * Works out a user's sign-in state in two steps. It reads the Cognito user attributes, and when
 * every required profile field is filled it takes the user id and checks it with the OtpVerifier,
 * mapping the resulting AccountState to Success or BackendError. When fields are missing it emits
 * MissingProfileAttributes with whatever values were read and does not call the verifier. The
 * EmailConfigurationToggle decides whether zip code and msisdn count as required.
 */
package auth.signin

import app.account3.AccountState
import app.account3.AuthToken
import app.auth2.CognitoWrapper
import app.otp.OtpVerifier
import app.signup.validation.EmailConfigurationToggle
import io.reactivex.Single
import com.gojuno.koptional.Optional

class CognitoSignInFlow(
    private val tokenService: OtpVerifier,
    private val cognitoWrapper: CognitoWrapper,
    private val emailConfigurationToggle: EmailConfigurationToggle
) : SignInFlow {
    /**
     * Returns Single<SignInState> which can be used to understand the users sign in status.
     *
     * SignInState.Success - User is signed in.
     * SignInState.SignInFailure - Reason why users sign in was blocked.
     *
     * Side effect: Logs unexpected backend errors
     */
    override fun observeSignInState(): Single<SignInFlow.SignInState> {
        return cognitoWrapper.getUserAttributes()
            .flatMap { userAttributesOpt ->
                val userAttributes = userAttributesOpt.toNullable()
                // True only when given name and family name are non-empty, and zip code and msisdn
                // are non-empty where their toggles are on; for example, with isZipCodeEnabled
                // false an empty zipCode still passes. A missing attribute set gives false.
                val isMissingProfileAttributesPresent =
                    userAttributes?.run {
                        !givenName.isNullOrEmpty() &&
                            !familyName.isNullOrEmpty() &&
                            (!emailConfigurationToggle.isZipCodeEnabled || !zipCode.isNullOrEmpty()) &&
                            (!emailConfigurationToggle.isMsisdnEnabled || !msisdn.isNullOrEmpty())
                    } ?: false

                if (isMissingProfileAttributesPresent) {
                    cognitoWrapper.getUserId().flatMap { userId -> signInWithAccessToken(userId) }
                } else {
                    // All four fields are null here when no attributes were returned.
                    Single.just<SignInFlow.SignInState>(
                        SignInFlow.SignInState.SignInFailure.MissingProfileAttributes(
                            givenName = userAttributes?.givenName,
                            familyName = userAttributes?.familyName,
                            zipCode = userAttributes?.zipCode,
                            msisdn = userAttributes?.msisdn
                        )
                    )
                }
            }
    }

    private fun signInWithAccessToken(accessToken: Optional<String>): Single<SignInFlow.SignInState> {
        // An empty Optional is replaced by a fixed placeholder string, so the verifier is always
        // called with a non-null token.
        return tokenService
            .observeToken(AuthToken(token = accessToken.toNullable() ?: "no-access-token"))
            .map(::toSignInState)
    }

    private fun toSignInState(
        signInResult: AccountState
    ): SignInFlow.SignInState {
        // Any ErrorState is passed through as the error and Success maps to null, so the result is
        // either BackendError or Success.
        val error = when (signInResult) {
            is AccountState.ErrorState -> {
                // Only three error subtypes log a warning; any other ErrorState is returned
                // without logging.
                when (signInResult) {
                    is AccountState.ErrorState.NetworkError -> {
                        SignInTelemetry.logger.warn { unexpectedMissingAttributesMessage() }
                    }

                    is AccountState.ErrorState.ServerError -> {
                        SignInTelemetry.logger.warn { unexpectedPrimaryIdentifierMessage() }
                    }

                    is AccountState.ErrorState.Unknown -> {
                        SignInTelemetry.logger.warn { unexpectedUserNotFoundMessage() }
                    }

                    else -> {}
                }
                signInResult
            }

            is AccountState.Success -> null
        }

        return if (error != null) {
            SignInFlow.SignInState.SignInFailure.BackendError(error)
        } else {
            SignInFlow.SignInState.Success
        }
    }

    companion object {
        private fun unexpectedMissingAttributesMessage() =
            "MissingRequiredAttributes received but not expected"

        private fun unexpectedPrimaryIdentifierMessage() =
            "PrimaryIdentifierNotValidated received but not expected"

        private fun unexpectedUserNotFoundMessage() =
            "UserNotFound received but not expected"
    }
}
