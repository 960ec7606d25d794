/*
 * Holds one wallet activity ready for display, with preformatted currency strings and an optional
 * colour attribute.
 */
package app.wallet5

import androidx.annotation.AttrRes
import java.util.Date

data class WalletActivityUI(
  val id: String,
  val text: String?,
  val name: String,
  val createdAt: Date,
  val amount: String?,
  @AttrRes
  val amountColorAttr: Int?,
  val balance: String?
)
