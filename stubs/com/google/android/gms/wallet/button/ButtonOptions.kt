// Stand-in for Google Play services Wallet's ButtonOptions (play-services-wallet, not served): the allowed payment
// methods JSON a PayButton is initialized with.
package com.google.android.gms.wallet.button

class ButtonOptions private constructor(val allowedPaymentMethods: String?) {
    class Builder internal constructor() {
        private var allowedPaymentMethods: String? = null
        fun setAllowedPaymentMethods(allowedPaymentMethods: String) = apply { this.allowedPaymentMethods = allowedPaymentMethods }
        fun build() = ButtonOptions(allowedPaymentMethods)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}
