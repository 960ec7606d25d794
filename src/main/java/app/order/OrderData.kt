/*
 * Bundles a cart state with its payment parts as a parcelable order, and derives items, promo
 * codes, payable total and distinct payment terms from the cart. The parcel holds the cart state,
 * then a part count, then each part written inline, and it is read back in that order.
 */
package app.order

import android.os.Parcel
import android.os.Parcelable
import app.checkout2.CartEntry
import app.checkout2.CartState
import app.checkout2.PromoCode
import app.checkout2.Terms
import app.checkout2.promoCodesOf
import app.model.Money

data class OrderData(
    val cartState: CartState,
    val paymentParts: List<PaymentPart>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(OrderData::class.java.classLoader)!!,
        List(parcel.readInt()) { PaymentPart.CREATOR.createFromParcel(parcel) }
    )

    val items: List<CartEntry> = cartState.entries

    val discounts: List<PromoCode> = cartState.promoCodesOf()

    /**
     * An override's discounted total takes precedence; when it is absent, the cart total is used,
     * and construction throws if both are null.
     */
    val total: Money = requireNotNull(cartState.promoTotalOverride?.discountedTotal ?: cartState.total)

    val paymentMethods: List<Terms> by lazy { collectDistinctPaymentMethods(this) }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(cartState, flags)
        parcel.writeInt(paymentParts.size)
        paymentParts.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField val CREATOR = object : Parcelable.Creator<OrderData> {
            override fun createFromParcel(parcel: Parcel): OrderData {
                return OrderData(parcel)
            }

            override fun newArray(size: Int): Array<OrderData?> {
                return arrayOfNulls(size)
            }
        }

        private fun collectDistinctPaymentMethods(orderData: OrderData): List<Terms> {
            // Entries without terms are dropped, and for a repeated id the first entry's terms are
            // kept.
            return orderData.cartState.entries.mapNotNull { it.terms }.distinctBy { it.id }
        }
    }
}
