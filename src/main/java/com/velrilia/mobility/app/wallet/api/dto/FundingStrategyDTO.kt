/*
 * Models the wallet funding strategies read from JSON as a closed set of variants: manual funding
 * with limits, auto-load with limits, a threshold price and optional configuration, cash with an
 * image URL, and an empty fallback. Classes marked with JsonClass are read and written by Moshi
 * adapters, and the nested LimitsDTO is shared by the manual and auto-load variants.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.PriceDTO

sealed class FundingStrategyDTO {
    @JsonClass(generateAdapter = true)
    data class LimitsDTO(
        val unit: UnitDTO,
        val maxTotal: Long?,
        val dynamic: DynamicDTO,
        val fixed: List<Long>?
    ){

        @JsonClass(generateAdapter = true)
        data class UnitDTO(
            val currency:String
        )

        @JsonClass(generateAdapter = true)
        data class DynamicDTO(
            val min: Long,
            val max: Long
        )
    }

    @JsonClass(generateAdapter = true)
    data class ManualFunding(
        val limits: LimitsDTO
    ) : FundingStrategyDTO()

    /**
     * config is nullable, so an auto-load strategy may carry limits and a threshold without a
     * chosen amount or funding source.
     */
    @JsonClass(generateAdapter = true)
    data class AutoLoad(
        val config: ConfigDTO?,
        val limits: LimitsDTO,
        val threshold: PriceDTO
    ) : FundingStrategyDTO(){

        @JsonClass(generateAdapter = true)
        data class ConfigDTO(
            val amount: PriceDTO,
            val fundingSource: FundingSourceDTO,
            val active: Boolean
        )

        @JsonClass(generateAdapter = true)
        data class FundingSourceDTO(
            val id: Long,
            val type: String
        )
    }

    @JsonClass(generateAdapter = true)
    data class Cash(
        val imageUrl: String
    ) : FundingStrategyDTO()

    @JsonClass(generateAdapter = true)
    class Unknown : FundingStrategyDTO()

    companion object

}
