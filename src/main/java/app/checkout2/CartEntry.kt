/*
 * Models one cart line as an immutable value with derived totals, a sort order and Parcel
 * serialization. Cart list helpers match lines by productKey, which is built from both id and
 * attributes. writeToParcel and createFromParcel must keep the same field order, and each nullable
 * field is framed by a 0/1 presence flag.
 */
package app.checkout2

import android.os.Parcel
import android.os.Parcelable
import app.model.Money
import app.model.times

data class CartEntry(
                     val id: Long,
                     val providerId: Long,
                     val quantity: Int,
                     val description: ProductDescription,
                     val price: Money,
                     val vat: Vat2?,
                     val terms: Terms?,
                     val promoOverrides: PromotionalOverride? = null,
                     val productAttributes: Map<String, String>?) : Parcelable, Comparable<CartEntry> {
    /**
     * This and the values below are computed at construction, and copy() builds a new instance, so
     * copying with a new quantity recomputes the totals.
     */
    val productKey: ProductId = ProductId(id, productAttributes)

    // Calculations

    val totalPrice: Money = price * quantity

    /**
     * Scales amount and exclVat by quantity but keeps percent, so amount 2 and exclVat 10 at
     * quantity 3 give amount 6 and exclVat 30.
     */
    val vatBreakdown: Vat2? = if (vat != null) Vat2(vat.amount * quantity, vat.percent, vat.exclVat * quantity) else null

    val promoPrice: Money? = promoOverrides?.discountedPrice

    val promoLabel: Vat2? = promoOverrides?.discountedPriceVat
    // Interfaces

    override fun compareTo(other: CartEntry): Int {
        val nameComp = description.name.compareTo(other.description.name)
        // Equal names fall back to id, so entries that differ only in attributes compare as 0.
        return if (nameComp == 0) id.compareTo(other.id) else nameComp
    }

    override fun describeContents() = 0

    /**
     * Each nullable field is written as 0, or as 1 followed by its value, and the attribute map
     * writes its size followed by key and value string pairs.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(providerId)
        parcel.writeInt(quantity)
        description.writeToParcel(parcel, flags)
        // Money goes through Java serialization, so it must be read back with readSerializable at
        // this same position.
        parcel.writeSerializable(price)

        if (vat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            vat.writeToParcel(parcel, flags)
        }

        if (terms == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            terms.writeToParcel(parcel, flags)
        }

        if (promoOverrides == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            promoOverrides.writeToParcel(parcel, flags)
        }

        if (productAttributes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(productAttributes.size)
            for ((key, value) in productAttributes) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CartEntry> {
        override fun createFromParcel(parcel: Parcel): CartEntry {
            return CartEntry(id = parcel.readLong(),
                    providerId = parcel.readLong(),
                    quantity = parcel.readInt(),
                    description = ProductDescription.CREATOR.createFromParcel(parcel),
                    price = parcel.readSerializable() as Money,
                    vat = if (parcel.readInt() == 0) null else Vat2.CREATOR.createFromParcel(parcel),
                    terms = if (parcel.readInt() == 0) null else Terms.CREATOR.createFromParcel(parcel),
                    promoOverrides = if (parcel.readInt() == 0) null else PromotionalOverride.CREATOR.createFromParcel(parcel),
                    productAttributes = if (parcel.readInt() == 0) null else mutableMapOf<String, String>().apply {
                        // The size is read once when the range is built, before the loop reads any
                        // pair.
                        for (i in 0 until parcel.readInt()) {
                            // The arguments are evaluated left to right, so the key is read before
                            // the value, which matches the write order.
                            put(parcel.readString(), parcel.readString())
                        }
                    })
        }

        override fun newArray(size: Int): Array<CartEntry?> {
            return arrayOfNulls(size)
        }
    }
}
