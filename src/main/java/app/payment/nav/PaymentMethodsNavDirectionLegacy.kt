/*
 * Describes navigation to the payment-method screen by packing the constructor values into an
 * arguments Bundle under fixed keys, which companion helpers read back on the receiving side. The
 * picked method returns as a PaymentMethodPickerResult parceled into a result Bundle, built by
 * buildResultBundle and unpacked by getPaymentMethodPickerResult. Writers and readers must use the
 * same key strings, since nothing else links them.
 */
package app.payment.nav

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.payment.ScreenMode
import navigation2.NavDirections

data class PaymentMethodsNavDirectionLegacy(
    val ignoredPaymentMethodIds: List<Long> = emptyList(),
    val screenMode: ScreenMode,
    val hideAddFundsOption: Boolean = false
) :
    NavDirections {

    companion object {

        private const val deepLinkUri = "app://paymentmethod"

        /**
         * Copies the request code from the arguments Bundle; Bundle.getInt yields 0 when that key
         * is absent.
         */
        fun buildResultBundle(argsBundle: Bundle, paymentMethodPickerResult: PaymentMethodPickerResult): Bundle {
            return Bundle().apply {
                putInt("key.requestCode", argsBundle.getInt("key.requestCode"))
                putParcelable("key.dataReturned", paymentMethodPickerResult)
            }
        }

        fun getIgnoredPaymentMethodIds(argsBundle: Bundle): List<Long> {
            return argsBundle.getLongArray("key.ignoredPaymentMethodIds")?.toList() ?: emptyList()
        }

        /**
         * Yields true when the key is missing, the opposite of the constructor default of false.
         */
        fun getHideAddFundsOption(bundle: Bundle): Boolean {
            return bundle.getBoolean("key.hideAddFundsOption", true)
        }

        /**
         * Throws if no result was stored under the key, because of the non-null assertion.
         */
        fun getPaymentMethodPickerResult(resultsBundle: Bundle): PaymentMethodPickerResult {
            return resultsBundle.getParcelable("key.dataReturned")!!
        }

        fun getScreenMode(bundle: Bundle): ScreenMode {
            return bundle.getParcelable("key.screenMode")!!
        }
    }

    private val uri: String = deepLinkUri

    override val destination: String get() = uri
    /**
     * Built once per instance, when the object is constructed.
     */
    override val arguments: Bundle = Bundle().apply {
        putLongArray("key.ignoredPaymentMethodIds", ignoredPaymentMethodIds.toLongArray())
        putParcelable("key.screenMode", screenMode)
        putBoolean("key.hideAddFundsOption", hideAddFundsOption)
    }

    data class PaymentMethodPickerResult(val paymentMethodId: Long) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PaymentMethodPickerResult> =
                PaymentMethodPickerResultCreator()
        }

        class PaymentMethodPickerResultCreator : Parcelable.Creator<PaymentMethodPickerResult> {
            override fun createFromParcel(source: Parcel): PaymentMethodPickerResult {
                return PaymentMethodPickerResult(source.readLong())
            }

            override fun newArray(size: Int): Array<PaymentMethodPickerResult?> {
                return arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes only the id, so createFromParcel must read exactly one long to stay in step.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(paymentMethodId)
        }
    }
}
