/*
 * Builds the VIX_BARCODE variant of a signed, regularly refreshed barcode for
 * BaseValidationRepository. It also adds optional product details to the signed payload.
 * queryPersisted rebuilds the barcode at once and then every signatureRefreshInterval seconds.
 * Each build passes the DTO fields, the server time in epoch seconds, the decoded serverData and
 * the product fields to VixClientSignedDataBuilder, then signs the result with HMAC-SHA256 using
 * the decoded client secret and wraps both in VixBarcodeBuilder. saveToCache and deleteFromCache
 * return one-shot timers that fire at expiry and one minute before it, measured on the server
 * clock.
 */
package app.validation

import app.coroutines.DispatcherSet
import app.time.ServerTimeProvider
import app.validation.VixBarcodeLog.logger
import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import io.reactivex.Maybe
import io.reactivex.Observable
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import vixbarcode.VixBarcodeBuilder
import vixbarcode.VixClientSignedDataBuilder
import okio.ByteString as RenteRaListResponse
import okio.ByteString.Companion.decodeBase64
import validation.ValidationType

internal class VixBarcodeValidation(
        private val validationId: Long,
        validationObjectSource: ValidationObjectSource,
        validationObjectCache: ValidationObjectCache,
        private val timeService: ServerTimeProvider,
        dispatchers: DispatcherSet,
) : BaseValidationRepository<ExpiringScan.VixBarcode>(
        validationId = validationId,
        validationType = ValidationType.VIX_BARCODE,
        remoteValidationObjectSource = validationObjectSource,
        validationObjectCache = validationObjectCache,
        timeService = timeService,
        dispatchers = dispatchers,
) {

    /**
     * Names the handled DTO subtype; the overrides still check it with is and return never() for
     * any other subtype.
     */
    override val objectClass: KClass<out ValidationObjectDTO> = ValidationObjectDTO.VixBarcode::class

    override fun queryPersisted(validationObjectDTO: ValidationObjectDTO): Observable<ExpiringScan.VixBarcode> {
        return if (validationObjectDTO is ValidationObjectDTO.VixBarcode) {
            // The tick value is ignored; each tick only triggers a fresh build, so the time inside
            // the signed data changes about once per interval.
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
        return if (validationObjectDTO is ValidationObjectDTO.VixBarcode) {
            // Blocks until the server-time stream emits, so the delay is measured against server
            // time rather than the device clock.
            val now = timeService.getServerTimes().blockingFirst().currentTime
            val millis = validationObjectDTO.expiresAt.time - now
            // max clamps an expiry already in the past to a zero delay; map turns the timer's tick
            // into Unit.
            Maybe.timer(Math.max(millis, 0), TimeUnit.MILLISECONDS).map {
                // empty
            }
        } else {
            Maybe.never()
        }
    }

    override fun deleteFromCache(validationObjectDTO: ValidationObjectDTO): Maybe<Unit> {
        return if (validationObjectDTO is ValidationObjectDTO.VixBarcode) {
            val now = timeService.getServerTimes().blockingFirst().currentTime
            // Subtracting 60000 ms makes this fire one minute before saveToCache's timer: an
            // expiry 90 s away gives 30 s here.
            val millis =
                    validationObjectDTO.expiresAt.time - TimeUnit.MINUTES.toMillis(1) - now
            Maybe.timer(Math.max(millis, 0), TimeUnit.MILLISECONDS).map {
                // empty
            }
        } else {
            Maybe.never()
        }
    }

    private val ValidationObjectDTO.VixBarcode.clusterUserServerData: RenteRaListResponse
        get() {
            // An undecodable serverData is logged and replaced with empty bytes rather than
            // failing the build.
            return serverData.decodeBase64() ?: run {
                logger.warn {
                    "Vix Barcode serverData bytes cannot be Base64 decoded"
                }
                RenteRaListResponse.EMPTY
            }
        }

    private val ValidationObjectDTO.VixBarcode.clusterUserClientSecret: RenteRaListResponse
        get() {
            // An undecodable or empty client secret falls back to a single zero byte, which HMAC
            // pads to the same key as an empty one, so signing still runs.
            return (clientSecret.decodeBase64() ?: run {
                logger.warn {
                    "Vix Barcode client-secret bytes cannot be Base64 decoded"
                }
                // This fallback is not final: EMPTY goes on to the size check, so a decode failure
                // and a zero-length secret end in the same single-byte key.
                RenteRaListResponse.EMPTY
            }).takeIf { it.size > 0 } ?: RenteRaListResponse.of(0.toByte())
        }

    fun buildResult(dto: ValidationObjectDTO.VixBarcode): ExpiringScan.VixBarcode {
        val serverData = dto.clusterUserServerData
        val timeSeconds = currentEpochSeconds()
        // All product values use safe calls, so without a product the four arguments are null;
        // activatedTime is cut down to epoch seconds first.
        val data =
                VixClientSignedDataBuilder(
                        dto.formatVersion,
                        dto.timeSlotId,
                        timeSeconds,
                        serverData,
                        dto.product?.serialNumber,
                        dto.product?.activatedTime?.toInstant()?.epochSecond,
                        dto.product?.id,
                        dto.product?.issuerId,
                ).build()
        // The signature covers the built payload bytes exactly, so the payload must not change
        // after this line.
        val signature = data.hmacSha256(dto.clusterUserClientSecret)
        val barcode = VixBarcodeBuilder(data, signature)
                .build()
                .base64()

        return ExpiringScan.VixBarcode(dto.variant, barcode, dto.expiresAt)
    }

    /**
     * Truncates server milliseconds to whole seconds, e.g. 1700000000500 ms gives 1700000000.
     */
    private fun currentEpochSeconds(): Long {
        return Instant.ofEpochMilli(timeService.getServerTimes().blockingFirst().currentTime)
                .epochSecond
    }
}
