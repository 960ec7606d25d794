/*
 * Holds a version range with its intro pages and writes it to a Parcel as two versions, a page
 * count and then each page. The nested creator reads them back in that same order, and a companion
 * factory builds a tour from version strings.
 */
package app.tour3

import android.os.Parcel
import android.os.Parcelable
import app.ui6.MobilityAppVersion

data class VersionTour(
        val fromVersion: MobilityAppVersion,
        val toVersion: MobilityAppVersion,
        val pages: List<IntroTourPage>): Parcelable
{
    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeParcelable(fromVersion, flags)
        dest.writeParcelable(toVersion, flags)
        // The count comes before the pages so the reader knows how many to read back.
        dest.writeInt(pages.size)
        pages.forEach { it.writeToParcel(dest, flags) }
    }

    @Suppress("unused")
    class VersionTourCreator: Parcelable.Creator<VersionTour>
    {
        override fun createFromParcel(parcel: Parcel): VersionTour
        {
            // Both versions are asserted non-null, so a parcel missing either one throws.
            val fromVersion = parcel.readParcelable<MobilityAppVersion>(VersionTour::class.java.classLoader)!!
            val toVersion = parcel.readParcelable<MobilityAppVersion>(VersionTour::class.java.classLoader)!!
            val pageCount = parcel.readInt()
            // Each page is read with IntroTourPage's CREATOR, matching the per-page writes in
            // writeToParcel.
            val pages = (0 until pageCount).map { IntroTourPage.CREATOR.createFromParcel(parcel) }

            return VersionTour(fromVersion, toVersion, pages)
        }

        override fun newArray(size: Int): Array<VersionTour?>
        {
            return arrayOfNulls(size)
        }
    }

    companion object
    {
        // Both strings go through MobilityAppVersion.parse before the tour is built.
        fun create(fromSemVersion: String, toSemVersion: String, pages: List<IntroTourPage>): VersionTour
        {
            return VersionTour(
                    MobilityAppVersion.parse(fromSemVersion),
                    MobilityAppVersion.parse(toSemVersion),
                    pages)
        }

        // Android looks up a static CREATOR field, which @JvmField exposes.
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<VersionTour> = VersionTourCreator()
    }
}
