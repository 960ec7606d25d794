package app.network7

import app.cashpayment.CashPaymentProviderApi
import retrofit2.Retrofit

object WalletServiceProvider {

  /** Creates the [CashPaymentProviderApi] using the provided [Retrofit] instance. */
  fun createWalletApi(retrofit: Retrofit): CashPaymentProviderApi {
    // Retrofit builds the implementation from the interface's annotated methods.
    return retrofit.create(CashPaymentProviderApi::class.java)
  }
}
