/*
 * Parcelable VAT breakdown holding the amount, an optional percent and the amount excluding VAT.
 * The Money values are serialized, and percent is written behind an int flag, 0 for null and 1
 * otherwise, so a null percent survives the round trip.
 */
package checkout

import android.os.Parcel
import android.os.Parcelable
import app.model.Money

data class Vat(
    val amount: Money,
    val percent: Float?,
    val exclVat: Money
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(amount)
        // CREATOR must read the fields in this exact order: amount, flag, optional float, exclVat.
        if (percent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(percent)
        }
        dest.writeSerializable(exclVat)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<Vat> = object : Parcelable.Creator<Vat> {
            override fun createFromParcel(parcel : Parcel) = Vat(
                amount = parcel.readSerializable() as Money,
                percent = if (parcel.readInt() == 0) null else parcel.readFloat(),
                exclVat = parcel.readSerializable() as Money
            )

            override fun newArray(size : Int) = arrayOfNulls<Vat?>(size)
        }
    }
}
