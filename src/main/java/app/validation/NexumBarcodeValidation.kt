/*
 * Turns a NEXUM_BARCODE validation object into a barcode string that is signed again on a timer,
 * and fits it into BaseValidationRepository through objectClass and three overrides.
 * queryPersisted emits one barcode at once and then another every signatureRefreshInterval
 * seconds. Each barcode encodes ClientSignedData from the DTO fields, the current server time in
 * epoch seconds and the Base64-decoded serverData, then signs it with HMAC-SHA256 using the
 * decoded client secret. saveToCache and deleteFromCache only return timers set from expiresAt and
 * the server clock. Every override yields never() for a DTO of another subtype.
 */
package app.validation

import app.coroutines.DispatcherSet
import app.time.ServerTimeProvider
import app.validation.NexumBarcodeLog.logger
import barcode.Barcode
import barcode.ClientSignedData
import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import io.reactivex.Maybe
import io.reactivex.Observable
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import okio.ByteString as RenteRaListResponse
import okio.ByteString.Companion.decodeBase64
import validation.ValidationType

internal class NexumBarcodeValidation(
        private val validationId: Long,
        validationObjectSource: ValidationObjectSource,
        validationObjectCache: ValidationObjectCache,
        private val timeService: ServerTimeProvider,
        dispatchers: DispatcherSet,
) : BaseValidationRepository<ExpiringScan.NexumBarcode>(
        validationId = validationId,
        validationType = ValidationType.NEXUM_BARCODE,
        remoteValidationObjectSource = validationObjectSource,
        validationObjectCache = validationObjectCache,
        timeService = timeService,
        dispatchers = dispatchers,
) {

    /**
     * The DTO subtype this repository handles; each override below still checks the type itself
     * and falls back to never().
     */
    override val objectClass: KClass<out ValidationObjectDTO> = ValidationObjectDTO.NexumBarcode::class

    override fun queryPersisted(validationObjectDTO: ValidationObjectDTO): Observable<ExpiringScan.NexumBarcode> {
        return if (validationObjectDTO is ValidationObjectDTO.NexumBarcode) {
            // An initial delay of 0 gives the first barcode immediately; with an interval of 30
            // the next ones come at 30 s, 60 s and so on, each reading server time again so the
            // signed timestamp moves forward.
            Observable.interval(
                    0, validationObjectDTO.signatureRefreshInterval.toLong(), TimeUnit.SECONDS
            )
                    .map {
                        buildResult(validationObjectDTO)
                    }
        } else {
            Observable.never()
        }
    }

    override fun saveToCache(validationObjectDTO: ValidationObjectDTO): Maybe<Unit> {
        return if (validationObjectDTO is ValidationObjectDTO.NexumBarcode) {
            // blockingFirst waits on the calling thread until the server-time stream emits its
            // first value.
            val now = timeService.getServerTimes().blockingFirst().currentTime
            // Milliseconds left until expiry: expiresAt 10000 ms after now gives a 10 s timer, and
            // a past expiresAt clamps to 0 so the Maybe fires at once.
            val millis = validationObjectDTO.expiresAt.time - now
            Maybe.timer(Math.max(millis, 0), TimeUnit.MILLISECONDS).map {
                // empty
            }
        } else {
            Maybe.never()
        }
    }

    override fun deleteFromCache(validationObjectDTO: ValidationObjectDTO): Maybe<Unit> {
        return if (validationObjectDTO is ValidationObjectDTO.NexumBarcode) {
            val now = timeService.getServerTimes().blockingFirst().currentTime
            // Fires one minute before expiry: with expiresAt 5 minutes away the timer is 4
            // minutes, and inside the last minute the negative value clamps to 0.
            val millis =
                    validationObjectDTO.expiresAt.time - TimeUnit.MINUTES.toMillis(1) - now
            Maybe.timer(Math.max(millis, 0), TimeUnit.MILLISECONDS).map {
                // empty
            }
        } else {
            Maybe.never()
        }
    }

    private val ValidationObjectDTO.NexumBarcode.clusterUserServerData: RenteRaListResponse
        get() {
            // Invalid Base64 is logged and replaced with an empty payload, so a barcode is still
            // built.
            return serverData.decodeBase64() ?: run {
                logger.warn {
                    "Nexum Barcode serverData bytes cannot be Base64 decoded"
                }
                RenteRaListResponse.EMPTY
            }
        }

    // A missing or empty client secret is replaced by a single zero byte
    private val ValidationObjectDTO.NexumBarcode.clusterUserClientSecret: RenteRaListResponse
        get() {
            return (clientSecret.decodeBase64() ?: run {
                logger.warn {
                    "Nexum Barcode client-secret bytes cannot be Base64 decoded"
                }
                RenteRaListResponse.of(*byteArrayOf(0))
            }).let {
                // Catches a secret that decoded without error but holds zero bytes, which the null
                // fallback above lets through.
                if (it.size == 0) {
                    logger.warn {
                        "clientSecret is empty"
                    }
                    RenteRaListResponse.of(*byteArrayOf(0))
                } else {
                    it
                }
            }
        }

    /**
     * The payload is encoded first because hmacSha256 must run over exactly those bytes, and
     * Barcode then carries both the payload and the signature before the whole result is
     * Base64-encoded.
     */
    fun buildResult(dto: ValidationObjectDTO.NexumBarcode): ExpiringScan.NexumBarcode {
        val serverData = dto.clusterUserServerData
        val timeSeconds = currentEpochSeconds()
        val data = ClientSignedData(
                dto.formatVersion, dto.timeSlotId,
                timeSeconds,
                serverData
        ).encodeByteString()

        val signature = data.hmacSha256(dto.clusterUserClientSecret)
        val barcode = Barcode(data, signature)
                .encodeByteString()
                .base64()
        // expiresAt passes through unchanged, so every barcode built from one DTO has the same
        // expiry even though its signed timestamp changes.
        return ExpiringScan.NexumBarcode(dto.variant, barcode, dto.expiresAt)
    }

    /**
     * Uses server time, not device time, cut down to whole seconds: 1700000000999 ms becomes
     * 1700000000.
     */
    fun currentEpochSeconds(): Long {
        return Instant.ofEpochMilli(timeService.getServerTimes().blockingFirst().currentTime)
                .epochSecond
    }
}
