/*
 * Describes one intro-tour page as resource ids and parcels it by hand: writeToParcel emits
 * header, description and image, then a presence flag with the optional content description, and
 * IntroTourPageCreator reads the same ints in the same order.
 */
package app.tour3

import android.os.Parcel
import android.os.Parcelable
import app.tour.TourItemModel

data class IntroTourPage(
    internal val header: Int,
    override val description: Int,
    val image: Int,
    override val contentDescription: Int? = null
) : TourItemModel, Parcelable {

    override val titleRes: Int
        get() = header

    override val imageRes: Int
        get() = image

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<IntroTourPage> = IntroTourPageCreator()
    }

    class IntroTourPageCreator : Parcelable.Creator<IntroTourPage> {

        /**
         * Arguments are evaluated left to right, so reads follow write order; for a null
         * description the flag reads 0, while 1 followed by 7 restores 7.
         */
        override fun createFromParcel(source: Parcel): IntroTourPage {
            return IntroTourPage(
                source.readInt(),
                source.readInt(),
                source.readInt(),
                if (source.readInt() == 0) null else source.readInt()
            )
        }

        override fun newArray(size: Int): Array<IntroTourPage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(header)
        dest.writeInt(description)
        dest.writeInt(image)
        // Presence flag, followed by the value when there is one
        if (contentDescription == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(contentDescription)
        }
    }
}
