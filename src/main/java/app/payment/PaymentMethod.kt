/*
 * Models the payment options as a sealed set of Parcelable variants, so callers can branch
 * exhaustively with when and move any option through an Android Parcel. Each variant's
 * writeToParcel and its CREATOR must write and read the same fields in the same order and types,
 * since a mismatch shifts every later read. isAvailable is computed per variant from balance, sync
 * or expiry state.
 */
package app.payment

import android.os.Parcel
import android.os.Parcelable
import app.model.Money

/**
 * Représente les différents moyens de paiement disponibles dans l'application.
 */
sealed interface PaymentMethod : Parcelable {
    /**
     * Stored cards take this from the constructor; the other variants fix it in the class body
     * (credit 0, unstored -1, Google Pay -3, split -4), so it is never parcelled for them.
     */
    val identifier: Long
    /**
     * Null for Google Pay, split payment, and any stored card whose name is null.
     */
    val name: String?
    val isFavorite: Boolean
    val isAvailable: Boolean

    /** Paiement via crédit wallet (solde utilisateur). */
    data class CreditPaymentMethod(
        val balance: Money,
        val isBalanceSynced: Boolean,
        val accountIdentifier: Long,
        override val isFavorite: Boolean = false
    ) : PaymentMethod {
        /**
         * Declared outside the primary constructor, so this and the names below are left out of
         * the data class equals, hashCode and copy, and are rebuilt as constants on unparcelling.
         */
        override val identifier: Long = 0L
        override val name = "Credit"
        val displayName = "Wallet Credit"
        /**
         * Needs both a positive amount and a synced balance: an amount of 0 or an unsynced balance
         * makes wallet credit unavailable.
         */
        override val isAvailable: Boolean
            get() = balance.amount > 0 && isBalanceSynced

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CreditPaymentMethod> {
                // Reads in write order: serialized Money, sync flag, account id, favorite flag;
                // the cast fails if that slot does not hold a Money.
                override fun createFromParcel(parcel: Parcel) = CreditPaymentMethod(
                    balance = parcel.readSerializable() as Money,
                    isBalanceSynced = parcel.readInt() != 0,
                    accountIdentifier = parcel.readLong(),
                    isFavorite = parcel.readInt() != 0
                )
                override fun newArray(size: Int) = arrayOfNulls<CreditPaymentMethod>(size)
            }
        }

        /**
         * 0 because no variant writes file descriptors.
         */
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(balance)
            // Booleans travel as 1 or 0 and are read back as != 0.
            dest.writeInt(if (isBalanceSynced) 1 else 0)
            dest.writeLong(accountIdentifier)
            dest.writeInt(if (isFavorite) 1 else 0)
        }
    }

    /** Carte bancaire enregistrée. */
    data class CreditCard(
        override val identifier: Long,
        override val name: String?,
        val scheme: String,
        private val expired: Boolean,
        val integratorAlias: String,
        val expiresAt: String?,
        val iconUrl: String?,
        override val isFavorite: Boolean = false
    ) : PaymentMethod {
        val isExpired: Boolean
            get() = this.expired

        /**
         * Availability depends only on the stored expiry flag; expiresAt is not consulted here.
         */
        override val isAvailable: Boolean
            get() = !this.expired

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CreditCard> {
                // scheme and integratorAlias are asserted non-null with !!, so a null in those
                // slots throws during unparcelling, while name, expiresAt and iconUrl stay
                // nullable.
                override fun createFromParcel(parcel: Parcel) = CreditCard(
                    identifier = parcel.readLong(),
                    name = parcel.readString(),
                    scheme = parcel.readString()!!,
                    expired = parcel.readInt() != 0,
                    integratorAlias = parcel.readString()!!,
                    expiresAt = parcel.readString(),
                    iconUrl = parcel.readString(),
                    isFavorite = parcel.readInt() != 0
                )
                override fun newArray(size: Int) = arrayOfNulls<CreditCard>(size)
            }
        }

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(identifier)
            dest.writeString(name)
            dest.writeString(scheme)
            // isExpired returns the private expired flag, so this is the same value the CREATOR
            // passes back as expired.
            dest.writeInt(if (isExpired) 1 else 0)
            dest.writeString(integratorAlias)
            dest.writeString(expiresAt)
            dest.writeString(iconUrl)
            dest.writeInt(if (isFavorite) 1 else 0)
        }
    }

    /** Carte non enregistrée. */
    data class UnstoredCard(override val isFavorite: Boolean = false) : PaymentMethod {
        override val identifier: Long = (-1).toLong()
        override val name = "Unstored"
        override val isAvailable: Boolean
            get() = true
        val paymentType = "UNSTORED_CARD"

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<UnstoredCard> {
                // Only the favorite flag is parcelled; identifier, name and paymentType are
                // constants.
                override fun createFromParcel(parcel: Parcel) = UnstoredCard(parcel.readInt() != 0)
                override fun newArray(size: Int) = arrayOfNulls<UnstoredCard>(size)
            }
        }

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (isFavorite) 1 else 0)
    }

    /** Paiement via Google Pay. */
    data class GooglePayPaymentMethod(override val isFavorite: Boolean = false) : PaymentMethod {
        override val identifier: Long = (-3).toLong()
        override val name: String? = null
        /**
         * Always reported available; no device check happens here.
         */
        override val isAvailable: Boolean
            get() = true
        val paymentType = "GOOGLE_PAY"

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GooglePayPaymentMethod> {
                override fun createFromParcel(parcel: Parcel) = GooglePayPaymentMethod(parcel.readInt() != 0)
                override fun newArray(size: Int) = arrayOfNulls<GooglePayPaymentMethod>(size)
            }
        }

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (isFavorite) 1 else 0)
    }

    /** Paiement divisé entre plusieurs cartes. */
    data class SplitPaymentMethod(
        val availablePaymentCards: List<CreditCard>,
        override val isFavorite: Boolean
    ) : PaymentMethod {
        override val identifier: Long = (-4).toLong()
        override val name: String? = null
        override val isAvailable: Boolean
            get() = true
        val paymentType = "SPLIT_PAYMENT"

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SplitPaymentMethod> {
                override fun createFromParcel(parcel: Parcel): SplitPaymentMethod {
                    val cardCount = parcel.readInt()
                    val cards = ArrayList<CreditCard>(cardCount)
                    for (i in 0 until cardCount) {
                        // Each card's fields are read inline by the CreditCard CREATOR, in the
                        // layout CreditCard.writeToParcel produced.
                        cards.add(CreditCard.CREATOR.createFromParcel(parcel))
                    }
                    // The favorite flag follows the last card, matching writeToParcel.
                    val isFav = parcel.readInt() != 0
                    return SplitPaymentMethod(cards, isFav)
                }
                override fun newArray(size: Int) = arrayOfNulls<SplitPaymentMethod>(size)
            }
        }

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Layout is count, then each card's eight values, then favorite: two cards give 1 + 16
            // + 1 values.
            dest.writeInt(availablePaymentCards.size)
            availablePaymentCards.forEach { it.writeToParcel(dest, flags) }
            dest.writeInt(if (isFavorite) 1 else 0)
        }
    }
}
