/*
 * Carries an optional list of payment methods and an optional state code across Parcel boundaries,
 * using a hand-written writeToParcel and a Creator that must read the fields back in exactly the
 * order they were written.
 */
package app.paymentmethods.items

import android.os.Parcel
import android.os.Parcelable
import app.payment.PaymentMethod

data class PaymentMethodUiModel(
  val paymentMethods: List<PaymentMethod>? = null,
  val state: Int? = null
) : Parcelable {

  class PaymentMethodCreator : Parcelable.Creator<PaymentMethodUiModel> {
    override fun newArray(size: Int): Array<PaymentMethodUiModel?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): PaymentMethodUiModel {
      // Each nullable field is read as a presence flag, where 0 means null, followed by its data,
      // mirroring writeToParcel; reading out of order would misalign every later field.
      return PaymentMethodUiModel(
        paymentMethods = if (parcel.readInt() == 0) {
          null
        } else {
          mutableListOf<PaymentMethod>()
            .apply {
              repeat(parcel.readInt()) {
                add(parcel.readParcelable(PaymentMethodUiModel::class.java.classLoader))
              }
            }
        },
        state = if (parcel.readInt() == 0) null else parcel.readInt()
      )
    }

  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (paymentMethods == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(paymentMethods.size)
      paymentMethods.forEach { item -> dest.writeParcelable(item, flags) }
    }
    if (state == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(state)
    }
  }

  companion object {
    @JvmField
    val CREATOR = PaymentMethodCreator()
  }
}
