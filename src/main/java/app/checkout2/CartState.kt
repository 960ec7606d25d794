package app.checkout2

import android.os.Parcel
import android.os.Parcelable
import app.model.Money

/**
 * The state of a given cart.
 *
 * @param entries The entries with which the cart is populated.
 * @param total The total monetary amount of the cart.
 * @param totalVat The total VAT amount in this cart.
 * @param promoTotalOverride The promotional total amount of this cart, or `null` if there is none.
 */
data class CartState(
    val entries: List<CartEntry>,
    val total: Money?,
    val totalVat: Vat2?,
    val promoTotalOverride: PromotionalTotalOverride?,
) : Parcelable {

    override fun describeContents(): Int =
        0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // The count goes first so the reader knows how many entries follow. An empty list writes
        // only 0.
        parcel.writeInt(entries.size)
        for (entry in entries) {
            entry.writeToParcel(parcel, flags)
        }
        // Write order is entries, total, VAT flag and VAT, then promo flag and override. CREATOR
        // reads in exactly this order, so both sides must change together.
        parcel.writeSerializable(total)
        // A 0/1 flag comes before each nullable part. The reader checks the flag before reading
        // the part.
        when (totalVat) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                totalVat.writeToParcel(parcel, flags)
            }
        }
        when (promoTotalOverride) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                promoTotalOverride.writeToParcel(parcel, flags)
            }
        }
    }

    internal companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CartState> {
            // total may be null. On the read side, any non-zero flag means a Vat2 or override
            // follows.
            override fun createFromParcel(parcel: Parcel): CartState =
                CartState(
                    entries = entries(parcel),
                    total = parcel.readSerializable() as Money?,
                    totalVat = when (parcel.readInt()) {
                        0 -> null
                        else -> Vat2.CREATOR.createFromParcel(parcel)
                    },
                    promoTotalOverride = when (parcel.readInt()) {
                        0 -> null
                        else -> PromotionalTotalOverride.CREATOR.createFromParcel(parcel)
                    },
                )

            override fun newArray(size: Int): Array<CartState?> =
                arrayOfNulls(size)
        }

        private fun entries(
            parcel: Parcel,
        ): List<CartEntry> {
            // This is the count written by writeToParcel. It sets how many entries are read and
            // presizes the list.
            val size = parcel.readInt()
            val list = ArrayList<CartEntry>(size)
            for (i in 0 until size) {
                list.add(CartEntry.CREATOR.createFromParcel(parcel))
            }
            return list
        }
    }
}
