/*
 * Closed set of wallet card kinds, so a when over WalletCard must cover ScanGo, ScanGoLegacy and
 * TapCard. ScanGo always reports the fixed name "Scan & Go" and can pick out its first automatic
 * or manual funding strategy.
 */
package app.wallet2

import app.annotation.Ignored
import com.velrilia.app.base.utils.entity.PriceDTO
import validation.ValidationType

sealed class WalletCard(open val id: Long, open val name: String?) {
    data class ScanGo(
        override val id: Long,
        val passengerType: String,
        val isBlocked: Boolean,
        val validationType: ValidationType,
        val fundingStrategies: List<Funding>?,
        val balance: PriceDTO?
    ) : WalletCard(id = id, name = "Scan & Go") {
        /**
         * Returns null when fundingStrategies is null or holds no match; the cast always succeeds
         * because find matches only AutoLoadFunding.
         */
        fun findFirstAccountStrategy(): Funding.AutoLoadFunding? {
            return fundingStrategies?.find { it is Funding.AutoLoadFunding } as Funding.AutoLoadFunding?
        }

        fun findFirstTapStrategy(): Funding.ManualFunding? {
            return fundingStrategies?.find { it is Funding.ManualFunding } as Funding.ManualFunding?
        }
    }

    /**
     * Passes 0 and null to the base constructor, but overrides id and name with mutable fields, so
     * reads return these values; every parameter has a default.
     */
    @Ignored
    data class ScanGoLegacy protected constructor(
        override var id: Long = 0,
        override var name: String = "",
        var kind: String = "",
        var text: String? = null,
        var status: String? = null,
        var iconUrl: String = "",
        var imageUrl: String = "",
        var logoUrl: String = "",
        var balance: PriceDTO? = null,
    ) : WalletCard(0, null)

    data class TapCard(
        override val id: Long,
        override val name: String,
        val kind: String,
        val cardNumber: String?,
        val status: String?,
        val iconUrl: String,
        val imageUrl: String,
        val logoUrl: String,
        val balance: PriceDTO?
    ) : WalletCard(id = id, name = name)
}
