/*
 * Builds the QR validation repository by passing the Genfare QR type and its collaborators to the
 * base repository. Cached DTOs become ExpiringScan.QR values, and DTOs of any other kind yield
 * nothing. Saving and deleting each read one server-time sample. Each then returns a Maybe that
 * emits Unit after a computed delay: until the expiry date when saving, and until the next
 * availability plus one second when deleting.
 */
package app.validation

import app.coroutines.DispatcherSet
import app.time.ServerTime
import app.time.ServerTimeProvider
import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import validation.ValidationType

class GenfareQrValidation(
    private val validationId: Long,
    validationObjectSource: ValidationObjectSource,
    validationObjectCache: ValidationObjectCache,
    timeService: ServerTimeProvider,
    dispatchers: DispatcherSet
) : BaseValidationRepository<ExpiringScan.QR>(
    validationId,
    ValidationType.GENFARE_QR,
    validationObjectSource,
    validationObjectCache,
    timeService,
    dispatchers
) {

    /**
     * The DTO subclass this repository handles, exposed to the base class.
     */
    override val objectClass = ValidationObjectDTO.QR::class

    /**
     * A safe cast picks the case, so a non-QR DTO completes empty instead of throwing, and a QR
     * maps its variant, code and expiry field for field.
     */
    override fun queryPersisted(dto: ValidationObjectDTO): Observable<ExpiringScan.QR> =
        when (val qr = dto as? ValidationObjectDTO.QR) {
            null -> Observable.empty()
            else -> Observable.just(ExpiringScan.QR(qr.variant, qr.code, qr.expiresAt))
        }

    /**
     * take(1) followed by singleOrError uses only the first server time; if timeStream completes
     * without emitting, the Maybe fails with NoSuchElementException.
     */
    override fun saveToCache(validationObjectDTO: ValidationObjectDTO): Maybe<Unit> =
        when (validationObjectDTO) {
            is ValidationObjectDTO.QR -> timeStream.take(1).singleOrError().flatMapMaybe { expiryTimer(validationObjectDTO, it) }
            else -> Maybe.empty()
        }

    /**
     * Uses the same single server-time sample, but waits on nextAvailableAt through
     * activationTimer rather than on the expiry date.
     */
    override fun deleteFromCache(validationObjectDTO: ValidationObjectDTO): Maybe<Unit> =
        when (validationObjectDTO) {
            is ValidationObjectDTO.QR -> timeStream.take(1).singleOrError().flatMapMaybe { activationTimer(validationObjectDTO, it) }
            else -> Maybe.empty()
        }


    companion object {
        /**
         * Emits once the expiration date of the QR, measured against server time, is reached.
         */
        private fun expiryTimer(dto: ValidationObjectDTO, serverTime: ServerTime): MaybeSource<Unit> {
            // This unchecked cast throws ClassCastException for any other DTO; both callers pass
            // only QR instances.
            dto as ValidationObjectDTO.QR

            // Example: expiresAt 10_000 ms and server time 7_000 ms give a 3_000 ms timer; 7_000
            // against 7_000 or later gives 0 or less and emits at once.
            val durationTilExpiration = dto.expiresAt.time - serverTime.currentTime

            return if (durationTilExpiration <= 0) {
                Maybe.just(Unit)
            } else {
                Maybe.timer(durationTilExpiration.coerceAtLeast(0), TimeUnit.MILLISECONDS)
                    .map { Unit }
            }
        }

        /**
         * Emits once the `nextAvailableAt` date of the QR, measured against server time, has passed.
         */
        private fun activationTimer(dto: ValidationObjectDTO, serverTime: ServerTime): MaybeSource<Unit> {
            // As above, a non-QR DTO would throw here.
            dto as ValidationObjectDTO.QR

            // One extra second is added on top of the remaining time.
            val nextActivationCalculated = dto.nextAvailableAt.time - serverTime.currentTime +
                TimeUnit.SECONDS.toMillis(1)
            // Example: nextAvailableAt 5_000 ms and server time 4_500 ms give 500 + 1_000 = 1_500
            // ms; a date exactly one second past gives 0 and emits immediately.
            return if (nextActivationCalculated > 0) {
                Maybe.timer(nextActivationCalculated, TimeUnit.MILLISECONDS)
                    .map { Unit }
            } else {
                Maybe.just(Unit)
            }
        }
    }
}
