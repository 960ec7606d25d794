/*
 * Pairs a stop's unique id with its display name and implements Parcelable by hand. writeToParcel
 * writes the id and then the name, and StopIdNameCreator reads them back in that same order.
 */
package app.ui4

import android.os.Parcel
import android.os.Parcelable
import app.transit5.Stop

data class StopIdName(
    val uniqueStopId: Stop.UniqueStopId,
    val name: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StopIdName> = StopIdNameCreator()
    }

    class StopIdNameCreator : Parcelable.Creator<StopIdName> {
        override fun createFromParcel(parcel: Parcel): StopIdName {
            return StopIdName(
                uniqueStopId = parcel.readParcelable(StopIdName::class.java.classLoader)!!,
                name = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<StopIdName>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uniqueStopId, flags)
        dest.writeString(name)
    }
}
