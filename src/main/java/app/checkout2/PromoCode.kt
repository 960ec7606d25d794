/*
 * Wraps a promo code string in a value class that is parcelled as that single string.
 */
package app.checkout2

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class PromoCode(
    val code: String,
) : Parcelable {

    override fun describeContents(): Int =
        0

    /**
     * Only the code string is written, so the creator reads exactly one string back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

    companion object {

        /** The code as the cart sends it: without surrounding blanks, in capitals (CheckoutStore2.applyPromoCode). */
        fun normalize(code: String): String = code.trim().uppercase()

        @JvmField
        val CREATOR = object : Parcelable.Creator<PromoCode> {
            // writeToParcel always writes a non-null code, so the !! holds for parcels it
            // produced.
            override fun createFromParcel(parcel: Parcel): PromoCode =
                PromoCode(parcel.readString()!!)

            override fun newArray(size: Int): Array<PromoCode?> =
                arrayOfNulls(size)
        }
    }
}
