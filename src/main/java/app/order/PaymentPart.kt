/*
 * Pairs an optional payment method with a money amount and parcels them in a fixed order: the
 * method as a parcelable, which may be null, then the amount as a serializable.
 */
package app.order

import android.os.Parcel
import android.os.Parcelable
import app.model.Money
import app.payment.PaymentMethod

data class PaymentPart(
    val paymentMethod: PaymentMethod?,
    val amount: Money
) : Parcelable {

    /**
     * Fields must be read in the same order that writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(PaymentPart::class.java.classLoader),
        parcel.readSerializable() as Money
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(paymentMethod, flags)
        parcel.writeSerializable(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<PaymentPart> {
            override fun createFromParcel(parcel: Parcel): PaymentPart {
                return PaymentPart(parcel)
            }

            override fun newArray(size: Int): Array<PaymentPart?> {
                return arrayOfNulls(size)
            }
        }
    }
}
