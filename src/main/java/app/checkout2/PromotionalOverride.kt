/*
 * Parcelable promotion result: a discounted price with optional VAT, the discount and the applied
 * promotions. writeToParcel emits the price as a serializable, a 0/1 flag followed by the VAT when
 * present, the discount, then the promotion count and each promotion; the creator reads that exact
 * sequence.
 */
package app.checkout2

import android.os.Parcel
import android.os.Parcelable
import app.model.Money

data class PromotionalOverride(
    val discountedPrice: Money,
    val discountedPriceVat: Vat2?,
    val discount: Money,
    val appliedPromotions: List<AppliedPromotion>,
) : Parcelable {

    override fun describeContents(): Int =
        0

    override fun writeToParcel(parcel: Parcel, flags: Int) =
        parcel.let { out ->
            out.writeSerializable(discountedPrice)
            // Flag 0 means no VAT follows; the reader treats any other value as present and passes
            // the next bytes to Vat2.CREATOR.
            when (discountedPriceVat) {
                null -> out.writeInt(0)
                else -> {
                    out.writeInt(1)
                    discountedPriceVat.writeToParcel(out, flags)
                }
            }
            out.writeSerializable(discount)
            // The count comes first so the reader can size its list and read exactly that many
            // promotions; an empty list writes just 0.
            out.writeInt(appliedPromotions.size)
            for (promotion in appliedPromotions) {
                promotion.writeToParcel(out, flags)
            }
        }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PromotionalOverride> {
            override fun createFromParcel(parcel: Parcel): PromotionalOverride =
                parcel.let { src ->
                    PromotionalOverride(
                        discountedPrice = src.readSerializable() as Money,
                        discountedPriceVat = when (src.readInt()) {
                            0 -> null
                            else -> Vat2.CREATOR.createFromParcel(src)
                        },
                        discount = src.readSerializable() as Money,
                        appliedPromotions = src.readInt().let { size ->
                            val list = ArrayList<AppliedPromotion>(size)
                            for (i in 0 until size) {
                                // Each promotion must consume exactly what its own writeToParcel
                                // wrote, or every later read shifts.
                                list.add(AppliedPromotion.createFromParcel(src))
                            }
                            list
                        },
                    )
                }

            override fun newArray(size: Int): Array<PromotionalOverride?> =
                arrayOfNulls(size)
        }
    }
}
