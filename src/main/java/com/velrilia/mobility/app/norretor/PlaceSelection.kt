/*
 * Describes one place a user can pick: an id, a kind, a display name and optional coordinates. It
 * can be sorted, shown with an icon, sent as JSON and passed through a Parcel. The kind is a
 * sealed Type whose order number drives compareTo, so sorting puts my location first and unknown
 * kinds last. Fixed companion entries stand for menu choices that carry no coordinates. Writing to
 * a Parcel stores each field in a set order, with a presence flag before each coordinate, and
 * CREATOR must read in exactly that order.
 */
package com.velrilia.mobility.app.norretor

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.squareup.moshi.JsonClass
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.Home
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.MyLocation
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.PickFromMap
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.Place
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.RecentSelection
import com.velrilia.mobility.app.norretor.PlaceSelection.Type.Work
import drawables.DrawableIds
import favourites.Favouritable
import icons.AppColors
import mu.KotlinLogging
import st.e_2

@JsonClass(generateAdapter = true)
@e_2
data class PlaceSelection(
    override val id: String,
    val type: Type,
    val name: String,
    val lat: Double?,
    val lng: Double?,
) : Favouritable<PlaceSelection>, Parcelable {

  companion object {
    /**
     * These are menu entries, not real places: their coordinates are null, so code that uses lat
     * or lng must handle null.
     */
    val myLocation: PlaceSelection = PlaceSelection(
        id = "myLocationId",
        type = MyLocation(),
        name = "myLocationName",
        lat = null,
        lng = null)

    val pickFromMap: PlaceSelection = PlaceSelection(
        id = "pickLocationFromMapId",
        type = PickFromMap(),
        name = "pickLocationFromMapName",
        lat = null,
        lng = null)

    val home: PlaceSelection = PlaceSelection(id = "editHomeId",
        type = Home(),
        name = "editHome",
        lat = null,
        lng = null)

    val work: PlaceSelection = PlaceSelection(id = "editWorkId",
        type = Work(),
        name = "editWork",
        lat = null,
        lng = null)

    @JvmField
    val CREATOR: Parcelable.Creator<PlaceSelection> = object : Parcelable.Creator<PlaceSelection> {
      override fun newArray(size: Int): Array<PlaceSelection?> = arrayOfNulls(size)

      // Mirrors writeToParcel: a 0 flag means the coordinate was null and no double follows, so a
      // double is read only after a non-zero flag.
      override fun createFromParcel(parcel: Parcel): PlaceSelection =
        PlaceSelection(
            id = parcel.readString()!!,
            type = parcel.readParcelable(PlaceSelection::class.java.classLoader)!!,
            name = parcel.readString()!!,
            lat = if (parcel.readInt() == 0) null else parcel.readDouble(),
            lng = if (parcel.readInt() == 0) null else parcel.readDouble(),
        )
    }
  }

  /**
   * Kind of a selection; order is its rank in compareTo, from 1 for MyLocation up to 100 for
   * Unknown. Subclasses hold no state and don't override equals, so kinds are checked with is, not
   * with equality.
   */
  sealed class Type(val order: Int) : Parcelable {

    @com.squareup.moshi.Json(name = "MyLocation")
    @JsonClass(generateAdapter = true)
    class MyLocation : Type(order = 1) {
      override fun describeContents(): Int = 0
      /**
       * Writes a single int 1 as the whole payload, which createFromParcel reads and discards.
       * Every subclass uses this same one-int layout, so reads stay aligned.
       */
      override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
      }

      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyLocation> =
            object : Parcelable.Creator<MyLocation> {
              override fun createFromParcel(parcel: Parcel): MyLocation {
                // Consumes the int that writeToParcel wrote, so the parcel's position moves on to
                // the next field.
                parcel.readInt()
                return MyLocation()
              }

              override fun newArray(size: Int): Array<MyLocation?> = arrayOfNulls(size)
            }
      }
    }

    @com.squareup.moshi.Json(name = "PickFromMap")
    @JsonClass(generateAdapter = true)
    class PickFromMap : Type(order = 2) {
      override fun describeContents(): Int = 0
      override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
      }

      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickFromMap> =
            object : Parcelable.Creator<PickFromMap> {
              override fun createFromParcel(parcel: Parcel): PickFromMap {
                parcel.readInt()
                return PickFromMap()
              }

              override fun newArray(size: Int): Array<PickFromMap?> = arrayOfNulls(size)
            }
      }
    }

    @com.squareup.moshi.Json(name = "Home")
    @JsonClass(generateAdapter = true)
    class Home : Type(order = 3) {
      override fun describeContents(): Int = 0
      override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
      }

      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Home> =
            object : Parcelable.Creator<Home> {
              override fun createFromParcel(parcel: Parcel): Home {
                parcel.readInt()
                return Home()
              }

              override fun newArray(size: Int): Array<Home?> = arrayOfNulls(size)
            }
      }
    }

    @com.squareup.moshi.Json(name = "Work")
    @JsonClass(generateAdapter = true)
    class Work : Type(order = 4) {
      override fun describeContents(): Int = 0
      override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
      }

      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Work> =
            object : Parcelable.Creator<Work> {
              override fun createFromParcel(parcel: Parcel): Work {
                parcel.readInt()
                return Work()
              }

              override fun newArray(size: Int): Array<Work?> = arrayOfNulls(size)
            }
      }
    }

    @com.squareup.moshi.Json(name = "RecentSelection")
    @JsonClass(generateAdapter = true)
    class RecentSelection : Type(order = 5) {
      override fun describeContents(): Int = 0
      override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
      }

      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecentSelection> =
            object : Parcelable.Creator<RecentSelection> {
              override fun createFromParcel(parcel: Parcel): RecentSelection {
                parcel.readInt()
                return RecentSelection()
              }

              override fun newArray(size: Int): Array<RecentSelection?> = arrayOfNulls(size)
            }
      }
    }

    @com.squareup.moshi.Json(name = "Stop")
    @JsonClass(generateAdapter = true)
    class Stop : Type(order = 6) {
      override fun describeContents(): Int = 0
      override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
      }

      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Stop> =
            object : Parcelable.Creator<Stop> {
              override fun createFromParcel(parcel: Parcel): Stop {
                parcel.readInt()
                return Stop()
              }

              override fun newArray(size: Int): Array<Stop?> = arrayOfNulls(size)
            }
      }
    }

    @com.squareup.moshi.Json(name = "Place")
    @JsonClass(generateAdapter = true)
    class Place : Type(order = 7) {
      override fun describeContents(): Int = 0
      override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
      }

      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Place> =
            object : Parcelable.Creator<Place> {
              override fun createFromParcel(parcel: Parcel): Place {
                parcel.readInt()
                return Place()
              }

              override fun newArray(size: Int): Array<Place?> = arrayOfNulls(size)
            }
      }
    }

    @com.squareup.moshi.Json(name = "Unknown")
    @JsonClass(generateAdapter = true)
    class Unknown : Type(order = 100) {
      override fun describeContents(): Int = 0
      override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
      }

      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Unknown> =
            object : Parcelable.Creator<Unknown> {
              override fun createFromParcel(parcel: Parcel): Unknown {
                parcel.readInt()
                return Unknown()
              }

              override fun newArray(size: Int): Array<Unknown?> = arrayOfNulls(size)
            }
      }
    }

    companion object
  }

  /**
   * Favouritable's title is fixed to the display name when the object is constructed.
   */
  override val title: String = name

  /**
   * Declared in the body, so it is left out of equals, hashCode, copy and the Parcel form; a copy
   * read back from a Parcel starts as false.
   */
  override var isFavourite: Boolean = false

  override fun favourize(favourized: Boolean): PlaceSelection = this

  override fun getIcon(context: Context): Drawable {
    // Picks a drawable id by kind. Stop and Unknown fall into the else branch, which logs an error
    // and uses the PLACE icon. For example, a Stop selection gets the same icon as a Place.
    val id =
        when (this.type) {
          is MyLocation -> AppColors.MY_LOCATION
          is Work -> DrawableIds.WORK
          is Home -> DrawableIds.HOME
          is RecentSelection -> DrawableIds.PLACE
          is PickFromMap -> DrawableIds.PICK_FROM_MAP
          is Place -> DrawableIds.PLACE
          else -> {
            // The exception is passed in for its stack trace, and the lambda builds the message
            // only if error logging is enabled.
            defaultSelection.error(
                IllegalArgumentException(
                    "Unknown type supplied for PlaceSelection=$type",
                ),
            ) { unknownTypeMessage(this) }
            DrawableIds.PLACE
          }
        }

    // The !! turns a null result from ContextCompat into a NullPointerException instead of
    // returning null to callers.
    return ContextCompat.getDrawable(context, id)!!
  }

  val typeOrder: Int
    get() = type.order

  /**
   * Compares by kind rank only, so two different places of the same kind compare as 0. For
   * example, Home (3) sorts before Work (4) whatever their names are.
   */
  override fun compareTo(other: PlaceSelection): Int = compareValues(typeOrder, other.typeOrder)

  override fun describeContents(): Int = 0
  /**
   * The field order here is the layout CREATOR reads: id, kind, name, then for each of lat and lng
   * either a 0 flag alone or a 1 flag followed by the double.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeParcelable(type, flags)
    parcel.writeString(name)
    if (lat == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeDouble(lat)
    }
    if (lng == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeDouble(lng)
    }
  }
}

/**
 * Logger used only by the fallback branch in getIcon.
 */
private val defaultSelection = KotlinLogging.logger {}

/**
 * Builds the error text from the type's toString, which for these plain classes is the default
 * class-name-and-hash form.
 */
private fun unknownTypeMessage(placeSelection: PlaceSelection): Any =
  "Unknown type supplied for PlaceSelection=${placeSelection.type}"
