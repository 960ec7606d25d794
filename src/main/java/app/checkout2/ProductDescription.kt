/*
 * Parcelable product description: a required name plus an optional short name, description and
 * icon URL, parcelled as four strings.
 */
package app.checkout2

import android.os.Parcel
import android.os.Parcelable

data class ProductDescription(
    val name: String,
    val nameShort: String?,
    val description: String?,
    val iconUrl: String?,
) : Parcelable {

    override fun describeContents(): Int =
        0

    /**
     * Fields go out in declaration order, and createFromParcel must read them back in that same
     * order, since a parcel carries no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) =
        parcel.let { out ->
            out.writeString(name)
            out.writeString(nameShort)
            out.writeString(description)
            out.writeString(iconUrl)
        }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductDescription> {
            // The name is always written as a non-null string, so the !! holds for parcels from
            // writeToParcel; a null there throws a NullPointerException.
            override fun createFromParcel(parcel: Parcel): ProductDescription =
                parcel.let { src ->
                    ProductDescription(
                        name = src.readString()!!,
                        nameShort = src.readString(),
                        description = src.readString(),
                        iconUrl = src.readString(),
                    )
                }

            override fun newArray(size: Int): Array<ProductDescription?> =
                arrayOfNulls(size)
        }
    }
}
