/*
 * Converts a transit line style into a MapLine.LineStyle, turning dp sizes into pixels; the solid
 * styles have null patterns and a border 2 dp wider than the stroke.
 */
package app.map5

import android.content.res.Resources
import app.ext.dpToPx
import app.transit4.EnrichedTransitMode
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap

fun EnrichedTransitMode.LineStyle.toLineStyle(resources: Resources): MapLine.LineStyle =
  when (this) {
    EnrichedTransitMode.LineStyle.DOTTED -> {
      val strokeWidth = 4f
      val borderWidth = 1f
      // With a stroke of 4 and a border of 1, the dotted fill is 6 dp wide and the border is 8 dp
      // wide, which leaves 1 dp of border on each side.
      MapLine.LineStyle(
        listOf(
          Gap(resources.dpToPx(strokeWidth * 2)),
          Gap(resources.dpToPx(borderWidth)),
          Dot(),
          Gap(resources.dpToPx(borderWidth)),
        ),
        resources.dpToPx(strokeWidth * 2 - borderWidth * 2),
        MapLine.BorderSpecs(
          listOf(Gap(resources.dpToPx(strokeWidth * 2)), Dot()),
          resources.dpToPx(strokeWidth * 2),
        ),
      )
    }
    EnrichedTransitMode.LineStyle.SOLID -> {
      MapLine.LineStyle(
        null,
        resources.dpToPx(4f),
        MapLine.BorderSpecs(null, resources.dpToPx(6f)),
      )
    }
    EnrichedTransitMode.LineStyle.SOLID_THICK -> {
      MapLine.LineStyle(
        null,
        resources.dpToPx(6f),
        MapLine.BorderSpecs(null, resources.dpToPx(8f)),
      )
    }
  }
