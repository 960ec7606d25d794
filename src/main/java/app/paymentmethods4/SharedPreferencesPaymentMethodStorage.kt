/*
 * Stores the last payment method id in shared preferences under one key, committing synchronously.
 * Long.MIN_VALUE marks absence, so a missing key and a stored MIN_VALUE both load as null.
 */
package app.paymentmethods4

import android.content.SharedPreferences

class SharedPreferencesPaymentMethodStorage(private val sharedPreferences: SharedPreferences) : PaymentMethodStorage {
    override fun savePaymentMethodId(paymentMethodId: Long?) {
        sharedPreferences.edit().apply {
            // Null removes the key instead of writing the marker value.
            if (paymentMethodId == null) {
                remove(KEY_LAST_PAYMENT_METHOD)
            } else {
                putLong(KEY_LAST_PAYMENT_METHOD, paymentMethodId)
            }
        }.commit()
    }

    override fun loadPaymentMethodId(): Long? =
        sharedPreferences.getLong(KEY_LAST_PAYMENT_METHOD, NO_PAYMENT_METHOD).takeIf { it != NO_PAYMENT_METHOD }

    private companion object {
        const val KEY_LAST_PAYMENT_METHOD = "last_payment_method"
        const val NO_PAYMENT_METHOD = Long.MIN_VALUE
    }
}
