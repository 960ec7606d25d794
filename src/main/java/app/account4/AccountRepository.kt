/*
 * Declares account operations as RxJava Singles that emit result types nested in this interface.
 * Each sealed state separates a Success or Loaded case from a sealed Failure group, so a when over
 * a state can be exhaustive without an else branch. updatePassword and resetPassword use
 * retry2.Result instead.
 */
package app.account4

import app.account2.Account
import app.account2.AccountAttribute
import app.account2.SetIdentifier
import io.reactivex.Single
import retry2.Result

interface AccountRepository {
    fun fetchAccount(): Single<AccountState>
    /**
     * force defaults to false: the account read last is used when there is one; true reads it again.
     */
    fun checkPinCondition(force: Boolean = false): Single<PinConditionState>
    /**
     * Results include the internal Pin and HasPin event objects or Verified.
     */
    fun <T : AccountAttribute> verifyAttribute(otp: String, attribute: T): Single<AccountEventType>

    fun fetchAttributes(attributes: List<AccountAttribute>): Single<AttributeState>
    fun fetchQrCode(): Single<QrCodeState>
    /**
     * The outcome is a PinCheckState: Success carries no data, and a failure is ServerError,
     * NetworkError, Rejected or Unknown.
     */
    fun changePassword(newPassword: String): Single<PinCheckState>
    fun updateIdentifier(setIdentifier: SetIdentifier): Single<IdentifierState>
    fun updatePassword(oldPassword: String, newPassword: String): Single<Result<Unit>>
    fun resetPassword(otp: String): Single<Result<Unit>>
    fun reset()

    sealed class AccountState {
        data class Loaded(val account: Account) : AccountState()
        sealed class Failure : AccountState(){
            object Timeout : Failure()
            object ServerError:Failure()
            object NetworkError : Failure()

            object Unknown: Failure()
        }
    }

    /**
     * Carried inside PinConditionState.Success. Callers must handle all three values, including
     * PIN_NOT_REQUIRED.
     */
    enum class PinCondition {
        HAS_PIN,
        DOES_NOT_HAVE_PIN,
        PIN_NOT_REQUIRED
    }

    sealed class PinConditionState {
        data class Success(val pinCondition: PinCondition) : PinConditionState()
        sealed class Failure : PinConditionState() {
            object ServerError : Failure()
            object NetworkError : Failure()

            object Rejected: Failure()

            object Unknown: Failure()
        }
    }

    sealed class PinCheckState {
        object Success : PinCheckState()
        sealed class Failure : PinCheckState() {
            object ServerError : Failure()
            object NetworkError : Failure()

            object Rejected: Failure()

            object Unknown: Failure()

        }
    }

    /**
     * Its failures are data objects, so their toString gives the bare names Generic and Network.
     */
    sealed class QrCodeState {
        data class Success(val qrCode: String) : QrCodeState()
        sealed class Failure : QrCodeState() {
            data object Generic : Failure()
            data object Network : Failure()
        }
    }

    /**
     * This interface is open, not sealed, so the package's internal event objects also implement
     * it. A when over AccountEventType needs an else branch.
     */
    interface AccountEventType {
        object Verified : AccountEventType
    }

    /**
     * Nine failure kinds, with no Unknown catch-all. New failure cases must be added here for a
     * when over this type to stay exhaustive.
     */
    sealed class IdentifierState {
        object Success : IdentifierState()
        sealed class Failure : IdentifierState() {
            object NotFound : Failure()
            object AlreadyExists : Failure()
            object InvalidOtp : Failure()
            object InvalidFormat : Failure()
            object Expired : Failure()
            object Locked : Failure()
            object RateLimited : Failure()
            object ServerError : Failure()
            object NetworkError : Failure()
        }

    }

    /**
     * Unlike IdentifierState, it has an Unknown failure for outcomes that fit no other case.
     */
    sealed class AttributeState {
        object Success : AttributeState()
        sealed class Failure : AttributeState() {
            object NetworkError : Failure()
            object ServerError : Failure()
            object Unknown : Failure()
            object Rejected : Failure()
        }

    }
}
