package app.wallet2

import app.model.Money
import com.velrilia.mobility.app.wallet.RenteRaType
import java.time.Instant

/**
 * bindRenteRa shows accumulatedValue as a share of threshold.
 */
data class RenteRa(
    val id: Long,
    val type: RenteRaType,
    val name: String,
    val threshold: Money,
    val accumulatedValue: Money,
    val expiresAt: Instant
)
