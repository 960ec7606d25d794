/*
 * Holds an order ready to be placed, made of product configurations, payment parts, shared payment
 * attributes, an optional password and promotion codes, and maps it to the request model through
 * toRequest. Parcelling writes each list or map as a count followed by inline entries, and the
 * Parcel constructor must read the fields in exactly that order. Every payment part in the request
 * gets the same attribute map, and toPaymentDto translates its payment method by type.
 */
package app.order

import android.os.Parcel
import android.os.Parcelable
import app.order2.PaymentMethodReference.PaymentMethodType
import app.order2.PaymentPart as PaymentPartRequest
import app.order2.PlaceOrder as PlaceOrderRequest
import app.order2.ProductConfiguration as ProductConfigurationRequest
import app.payment.PaymentMethod
import app.payment.PaymentMethod.CreditCard
import app.payment.PaymentMethod.CreditPaymentMethod
import app.payment.PaymentMethod.GooglePayPaymentMethod
import app.payment.PaymentMethod.SplitPaymentMethod
import app.payment.PaymentMethod.UnstoredCard
import com.velrilia.app.base.utils.entity.PriceDTO

/**
 * password and promotionCodes are private, so they leave this class only through parcelling and
 * toRequest.
 */
data class PlaceOrder(
    val items: List<ProductConfiguration>,
    val paymentParts: List<PaymentPart>,
    val paymentAttributes: HashMap<String, String> = HashMap(),
    private val password: String?,
    private val promotionCodes: List<String>,
) : Parcelable {

    /**
     * Reads in writeToParcel order: the item count and items, the part count and parts, the
     * attribute count and pairs, the password, then the promo code list, which is asserted
     * non-null.
     */
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { ProductConfiguration.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { PaymentPart.CREATOR.createFromParcel(parcel) },
        // Parcel strings are nullable; keys and values are taken as written
        parcel.readInt().let { size ->
            HashMap<String?, String?>(size).apply {
                // With a size of 2, four strings are read alternately as key, value, key, value.
                repeat(size) {
                    put(parcel.readString(), parcel.readString())
                }
            } as HashMap<String, String>
        },
        parcel.readString(),
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(items.size)
        items.forEach { it.writeToParcel(this, flags) }
        writeInt(paymentParts.size)
        paymentParts.forEach { it.writeToParcel(this, flags) }
        writeInt(paymentAttributes.entries.size)
        paymentAttributes.entries.forEach {
            writeString(it.key)
            writeString(it.value)
        }
        writeString(password)
        // writeStringList writes a count and then each string, which createStringArrayList reads
        // back.
        writeStringList(promotionCodes)
    }

    /**
     * Items keep their reference, quantity and attributes; each payment part becomes a method
     * reference plus a price built from the currency code and amount, with null as the third
     * PriceDTO argument.
     */
    fun toRequest(): PlaceOrderRequest =
        PlaceOrderRequest(
            items.map {
                ProductConfigurationRequest(
                    it.productRef,
                    it.quantity,
                    it.productAttributes
                )
            },
            paymentParts.map {
                PaymentPartRequest(
                    it.paymentMethod.toPaymentDto().copy(
                        attributes = paymentAttributes
                    ),
                    PriceDTO(it.amount.currency.currencyCode, it.amount.amount, null)
                )
            },
            password,
            null,
            promotionCodes
        )

    /**
     * A null method maps to PAYMENT_NONE with no ref, and credits and stored cards carry their
     * identifier. Unstored cards and Google Pay have no ref, and a split method is sent as
     * PAYMENT_CARD with its first available card's identifier, which throws if that list is empty.
     */
    fun PaymentMethod?.toPaymentDto(): app.order2.PaymentMethodReference = when (this) {
        null -> app.order2.PaymentMethodReference(
            entityRef = null,
            type = PaymentMethodType.PAYMENT_NONE
        )
        is CreditPaymentMethod -> app.order2.PaymentMethodReference(
            entityRef = identifier,
            type = PaymentMethodType.CREDITS
        )
        is CreditCard -> app.order2.PaymentMethodReference(
            entityRef = identifier,
            type = PaymentMethodType.PAYMENT_CARD
        )
        is UnstoredCard -> app.order2.PaymentMethodReference(
            entityRef = null,
            type = PaymentMethodType.PAYMENT_CARD
        )
        is SplitPaymentMethod -> app.order2.PaymentMethodReference(
            entityRef = availablePaymentCards.first().identifier,
            type = PaymentMethodType.PAYMENT_CARD
        )
        is GooglePayPaymentMethod -> app.order2.PaymentMethodReference(
            entityRef = null,
            type = PaymentMethodType.GOOGLE_PAY
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaceOrder> {

            override fun createFromParcel(parcel: Parcel): PlaceOrder {
                return PlaceOrder(parcel)
            }

            override fun newArray(size: Int): Array<PlaceOrder?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One product line: its reference, its quantity and optional attributes, with a flag in the
     * parcel that tells a null map from an empty one.
     */
    data class ProductConfiguration(
        val productRef: Long,
        val quantity: Int,
        val productAttributes: Map<String, String>?
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readInt(),
            when (parcel.readInt()) {
                // A flag of 0 means the map was null; any other value means a count and pairs
                // follow, read into a LinkedHashMap that keeps the written order.
                0 -> null
                else -> parcel.readInt().let { size ->
                    LinkedHashMap<String?, String?>(size).apply {
                        repeat(size) {
                            put(parcel.readString(), parcel.readString())
                        }
                    } as Map<String, String>
                }
            }
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeLong(productRef)
            writeInt(quantity)
            when {
                // Null writes flag 0; otherwise flag 1, the count and the pairs follow, so an
                // empty map is written as 1 then 0.
                productAttributes == null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(productAttributes.entries.size)
                    productAttributes.entries.forEach {
                        writeString(it.key)
                        writeString(it.value)
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {

            @JvmField val CREATOR = object : Parcelable.Creator<ProductConfiguration> {

                override fun createFromParcel(parcel: Parcel): ProductConfiguration {
                    return ProductConfiguration(parcel)
                }

                override fun newArray(size: Int): Array<ProductConfiguration?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
