package payment

import android.os.Bundle

/** Results of a payment step that hands its outcome back to the screen that opened it. */
interface PaymentFlow {
    /** Target of app.checkout.googlepay.GooglePayController when it runs payment-only (key.requestCode, key.operationCancelled, key.paymentInfo). */
    interface GooglePayResultListener {
        fun onPaymentResult(data: Bundle)
    }
}
