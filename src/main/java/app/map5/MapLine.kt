/*
 * Describes a polyline to draw on a map and makes it Parcelable by hand. MapLine writes its point
 * count and its points, then its color, and then hands off to LineStyle. LineStyle writes a
 * presence flag for its optional BorderSpecs and hands off to it. Each level reads back in exactly
 * the order it writes, so a new field must be written and read at the same position. A nullable
 * pattern is stored as a 0 or 1 flag, followed by the item count and the items when it is present.
 */
package app.map5

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PatternItem

/**
 * Line that will be drawn over a map.
 */
data class MapLine(
  val geometry: List<LatLng>,
  /** The line color as a packed integer value. */
  val color: Int,
  val lineStyle: LineStyle,
  val extrapolateCurve: Boolean,
) : Parcelable {

  /**
   * Gives an optional pattern and a stroke width for a line's border.
   */
  data class BorderSpecs(
    val pattern: List<PatternItem>?,
    val strokeWidth: Float,
  ) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
      // A null pattern writes only 0, while an empty list writes 1 and then 0, so null and empty
      // stay distinct after a round trip.
      when (pattern) {
        null -> dest.writeInt(0)
        else -> {
          dest.writeInt(1)
          dest.writeInt(pattern.size)
          pattern.forEach { f -> dest.writeParcelable(f, flags) }
        }
      }
      dest.writeFloat(strokeWidth)
    }
    companion object CREATOR : Parcelable.Creator<BorderSpecs> {
      @Suppress("UNCHECKED_CAST")
      override fun createFromParcel(parcel: Parcel): BorderSpecs {
        // The first int flags a null pattern, the second one is the pattern size.
        val pattern = when (parcel.readInt()) {
          0 -> null
          else -> {
            // Reads exactly as many items as the count written by writeToParcel.
            val size = parcel.readInt()
            (0 until size).map { parcel.readParcelable<PatternItem>(BorderSpecs::class.java.classLoader) } as List<PatternItem>
          }
        }
        val strokeWidth = parcel.readFloat()
        return BorderSpecs(pattern, strokeWidth)
      }
      override fun newArray(size: Int): Array<BorderSpecs?> = arrayOfNulls(size)
    }
  }

  data class LineStyle(
    val pattern: List<PatternItem>?,
    val strokeWidth: Float,
    val borderSpecs: BorderSpecs?,
  ) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
      when (pattern) {
        null -> dest.writeInt(0)
        else -> {
          dest.writeInt(1)
          dest.writeInt(pattern.size)
          pattern.forEach { f -> dest.writeParcelable(f, flags) }
        }
      }
      dest.writeFloat(strokeWidth)
      // This 0 or 1 flag is written here because BorderSpecs.writeToParcel writes no presence
      // marker of its own.
      when (borderSpecs) {
        null -> dest.writeInt(0)
        else -> {
          dest.writeInt(1)
          borderSpecs.writeToParcel(dest, flags)
        }
      }
    }
    companion object CREATOR : Parcelable.Creator<LineStyle> {
      @Suppress("UNCHECKED_CAST")
      override fun createFromParcel(parcel: Parcel): LineStyle {
        // The first int flags a null pattern, the second one is the pattern size.
        val pattern = when (parcel.readInt()) {
          0 -> null
          else -> {
            val size = parcel.readInt()
            (0 until size).map { parcel.readParcelable<PatternItem>(LineStyle::class.java.classLoader) } as List<PatternItem>
          }
        }
        val strokeWidth = parcel.readFloat()
        // Reads the flag written for borderSpecs, then lets BorderSpecs consume its own fields
        // from the same parcel position.
        val line = when (val borderSpecs = parcel.readInt()) {
          0 -> null
          else -> BorderSpecs.createFromParcel(parcel)
        }
        return LineStyle(pattern, strokeWidth, line)
      }
      override fun newArray(size: Int): Array<LineStyle?> = arrayOfNulls(size)
    }
  }

  override fun describeContents() = 0
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The count goes first so that createFromParcel knows how many LatLng entries to read.
    dest.writeInt(geometry.size)
    geometry.forEach { f -> dest.writeParcelable(f, flags) }
    dest.writeInt(color)
    lineStyle.writeToParcel(dest, flags)
    // The Boolean is stored as the int 1 or 0, and any nonzero value reads back as true.
    dest.writeInt(if (extrapolateCurve) 1 else 0)
  }
  companion object CREATOR : Parcelable.Creator<MapLine> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): MapLine {
      // The first int read is the point count, and the reads after it must follow the same order
      // as writeToParcel.
      val geometry = (0 until parcel.readInt()).map {
        parcel.readParcelable<LatLng>(MapLine::class.java.classLoader)
      } as List<LatLng>
      val color = parcel.readInt()
      val lineStyle = LineStyle.createFromParcel(parcel)
      val extrapolateCurve = parcel.readInt() != 0
      return MapLine(geometry, color, lineStyle, extrapolateCurve)
    }
    override fun newArray(size: Int): Array<MapLine?> = arrayOfNulls(size)
  }
}
