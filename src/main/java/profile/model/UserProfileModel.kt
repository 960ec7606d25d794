/*
 * Carries the three optional profile fields across Android Parcel boundaries: writeToParcel writes
 * them as strings, and the creator reads them back in the same order to rebuild the model.
 */
package profile.model

import android.os.Parcel
import android.os.Parcelable

data class UserProfileModel(val firstName: String?, val lastName: String?, val zipCode: String?) : Parcelable
{
    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel,
                               flags: Int)
    {
        // The write order must match the read order in createFromParcel, or the fields would come
        // back swapped.
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(zipCode)
    }

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfileModel> = UserProfileModelCreator()
    }

    class UserProfileModelCreator : Parcelable.Creator<UserProfileModel>
    {
        override fun createFromParcel(parcel: Parcel): UserProfileModel
        {
            return UserProfileModel(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<UserProfileModel?>
        {
            return arrayOfNulls(size)
        }
    }
}
