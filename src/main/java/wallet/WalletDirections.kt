package wallet

import app.paymentoptions.PaymentOptionsController
import com.bluelinelabs.conductor.RouterTransaction

/** Transactions into the wallet's screens: add funds opens the add-funds options. */
object WalletDirections {

    fun addFunds(): RouterTransaction = RouterTransaction.with(PaymentOptionsController())
}
