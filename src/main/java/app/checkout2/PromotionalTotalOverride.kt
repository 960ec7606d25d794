/*
 * Parcelable promotional total: the discounted total, its optional VAT and the discount. Money
 * values go through Java serialization and the VAT behind a 0/1 presence flag, read back in the
 * same order by the creator.
 */
package app.checkout2

import android.os.Parcel
import android.os.Parcelable
import app.model.Money

data class PromotionalTotalOverride(
    val discountedTotal: Money,
    val discountedTotalVat: Vat2?,
    val discount: Money,
) : Parcelable {

    override fun describeContents(): Int =
        0

    override fun writeToParcel(parcel: Parcel, flags: Int) =
        parcel.let { out ->
            out.writeSerializable(discountedTotal)
            // 0 marks an absent VAT; on reading, any other flag means a Vat2 follows, so flag and
            // payload must stay together.
            when (discountedTotalVat) {
                null -> out.writeInt(0)
                else -> {
                    out.writeInt(1)
                    discountedTotalVat.writeToParcel(out, flags)
                }
            }
            out.writeSerializable(discount)
        }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PromotionalTotalOverride> {
            // The casts to non-null Money throw if a null was serialized or the stream is out of
            // step with writeToParcel.
            override fun createFromParcel(parcel: Parcel): PromotionalTotalOverride =
                parcel.let { src ->
                    PromotionalTotalOverride(
                        discountedTotal = src.readSerializable() as Money,
                        discountedTotalVat = when (src.readInt()) {
                            0 -> null
                            else -> Vat2.CREATOR.createFromParcel(src)
                        },
                        discount = src.readSerializable() as Money,
                    )
                }

            override fun newArray(size: Int): Array<PromotionalTotalOverride?> =
                arrayOfNulls(size)
        }
    }
}
