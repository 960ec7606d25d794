/*
 * Parcelable terms record: numeric id, required title and text, optional URL, parcelled in
 * declaration order.
 */
package app.checkout2

import android.os.Parcel
import android.os.Parcelable

data class Terms(
    val id: Long,
    val title: String,
    val text: String,
    val url: String?,
) : Parcelable {

    override fun describeContents(): Int =
        0

    /**
     * The id goes first as a long, then the three strings; the creator must keep this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) =
        parcel.let { out ->
            out.writeLong(id)
            out.writeString(title)
            out.writeString(text)
            out.writeString(url)
        }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Terms> {
            // title and text are always written non-null, so the !! only fails on a parcel not
            // produced by writeToParcel or read out of order.
            override fun createFromParcel(parcel: Parcel): Terms =
                parcel.let { it ->
                    Terms(
                        id = it.readLong(),
                        title = it.readString()!!,
                        text = it.readString()!!,
                        url = it.readString(),
                    )
                }

            override fun newArray(size: Int): Array<Terms?> =
                arrayOfNulls(size)
        }
    }
}
