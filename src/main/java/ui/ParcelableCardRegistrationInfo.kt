/*
 * Makes card registration info parcelable by delegating both directions to
 * CardRegistrationInfoParceler, so the parcel holds only the hosted payment URL.
 */
package ui

import android.os.Parcel
import android.os.Parcelable
import app.model.CardRegistrationInfo

data class ParcelableCardRegistrationInfo(
    val cardRegistrationInfo: CardRegistrationInfo
) : Parcelable {

    class Creator : Parcelable.Creator<ParcelableCardRegistrationInfo> {

        override fun createFromParcel(parcel: Parcel): ParcelableCardRegistrationInfo =
            ParcelableCardRegistrationInfo(
                cardRegistrationInfo = CardRegistrationInfoParceler.read(parcel)
            )

        override fun newArray(size: Int): Array<ParcelableCardRegistrationInfo?> =
            arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int =
        0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The with block brings the parceler's write extension into scope.
        with(CardRegistrationInfoParceler) {
            cardRegistrationInfo.write(dest, flags)
        }
    }
}
