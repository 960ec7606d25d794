/*
 * Models wallet funding as a closed set of cases, so a when over Funding must handle manual (fare
 * limits), cash (image URL) and auto-load.
 */
package app.wallet2

import app.model.Money
import com.velrilia.app.base.utils.entity.PriceDTO

sealed class Funding {
    data class ManualFunding(
        val limits: FareLimits,
    ) : Funding()

    data class Cash(
        val imageUrl: String,
    ) : Funding()

    /**
     * Config is nullable, so an auto-load case can carry limits and a threshold with no amount or
     * source.
     */
    data class AutoLoadFunding(
        val config: Config?,
        val limits: FareLimits,
        val threshold: Money,
    ) : Funding() {
        data class Config(
            val amount: PriceDTO,
            val fundingSource: FundingSource,
            val active: Boolean,
        )

        data class FundingSource(
            val id: Long,
            val type: String,
        )
    }
}
