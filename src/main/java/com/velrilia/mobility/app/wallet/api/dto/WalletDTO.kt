/*
 * Models one wallet from the wallet API as a sealed set of variants (ScanGo, TapCard and the empty
 * Unknown); each is marked @JsonClass so Moshi reads and writes it with its own adapter class in
 * this package.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.velrilia.app.base.utils.entity.PriceDTO
import com.squareup.moshi.JsonClass

public sealed class WalletDTO {

    public companion object

    @JsonClass(generateAdapter = true)
    public data class ScanGo(
        val id: Long,
        val balance: PriceDTO?,

        val isBlocked: Boolean? = false,

        val passengerType: String,
        val validationType: String,
        val fundingStrategies: List<FundingStrategyDTO>?
    ) : WalletDTO()

    @JsonClass(generateAdapter = true)
    public data class TapCard(
        val id: Long,
        val name: String,
        val text: String,
        val description: String?,

        val isBlocked: Boolean? = false,

        val iconUrl: String,
        val imageUrl: String,
        val logoUrl: String,
        val balance: PriceDTO?
    ) : WalletDTO()

    /**
     * Holds no properties, so its adapter reads past every field in the object and keeps none of
     * them.
     */
    @JsonClass(generateAdapter = true)
    public class Unknown() : WalletDTO()
}
