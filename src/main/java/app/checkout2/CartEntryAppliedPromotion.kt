/*
 * Describes a promotion applied to a cart entry, with its id, promo code, discount and optional
 * VAT on that discount, and serializes it to and from a Parcel.
 */
package app.checkout2

import android.os.Parcel
import android.os.Parcelable
import app.model.Money

data class CartEntryAppliedPromotion(val id: String,
                                     val code: PromoCode,
                                     val discount: Money,
                                     val discountVat: Vat2?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        code.writeToParcel(parcel, flags)
        parcel.writeSerializable(discount)
        // A 0 flag means no VAT follows, and createFromParcel checks the same flag before reading
        // a Vat2.
        if (discountVat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            discountVat.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CartEntryAppliedPromotion> {
        override fun createFromParcel(parcel: Parcel): CartEntryAppliedPromotion {
            // Reads the id, code and discount in write order, then the flagged VAT; a null id
            // string throws a NullPointerException through the !! operator.
            return CartEntryAppliedPromotion(parcel.readString()!!, PromoCode.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Money,
                    if (parcel.readInt() == 0) null else Vat2.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<CartEntryAppliedPromotion?> {
            return arrayOfNulls(size)
        }
    }
}
