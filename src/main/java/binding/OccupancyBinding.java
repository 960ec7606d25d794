/*
 * Binds an occupancy layout rooted in a ConstraintLayout to typed fields for its icon, info
 * layout, arrow, barrier, occupancy box and five text views. bind runs ten child lookups in a
 * fixed order and builds the binding only if all of them succeed. The first missing child aborts
 * binding with a NullPointerException that names its resource, so callers never receive a partly
 * built binding.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velrilia.mobility.app.norretor.shared_ui.OccupancyInfoBoxView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class OccupancyBinding implements ViewBinding {
   public final ConstraintLayout root;
   public final ImageView iconImage;
   public final LinearLayout infoLayout;
   public final ImageView arrowImage;
   public final Barrier barrier;
   public final OccupancyInfoBoxView occupancyBox;
   public final TextView titleText;
   public final TextView subtitleText;
   public final TextView detailText;
   public final TextView priceText;
   public final TextView timeText;

   /**
    * Assigns the fields without validation, so any view may be null when this constructor is
    * called directly instead of through bind.
    */
   public OccupancyBinding(ConstraintLayout root, ImageView iconImage, LinearLayout infoLayout, ImageView arrowImage, Barrier barrier, OccupancyInfoBoxView occupancyBox, TextView titleText, TextView subtitleText, TextView detailText, TextView priceText, TextView timeText) {
      this.root = root;
      this.iconImage = iconImage;
      this.infoLayout = infoLayout;
      this.arrowImage = arrowImage;
      this.barrier = barrier;
      this.occupancyBox = occupancyBox;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.detailText = detailText;
      this.priceText = priceText;
      this.timeText = timeText;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.root;
   }

   public static OccupancyBinding bind(View rootView) {
      // id is overwritten before each lookup, so after a failed check it names the view that was
      // absent; for instance, a layout without the barrier stops at ViewIds.occupancyBarrier, and
      // the later lookups never run.
      int id = ViewIds.occupancyIcon;
      ImageView iconImage = ViewBindings.<ImageView>findChildViewById(rootView, id);
      if (iconImage != null) {
         id = ViewIds.occupancyInfoLayout;
         LinearLayout infoLayout = ViewBindings.<LinearLayout>findChildViewById(rootView, id);
         if (infoLayout != null) {
            id = ViewIds.arrowImage;
            ImageView arrowImage = ViewBindings.<ImageView>findChildViewById(rootView, id);
            if (arrowImage != null) {
               // The barrier is looked up like the visible views, so the layout must contain it
               // too, even though it only constrains positions.
               id = ViewIds.occupancyBarrier;
               Barrier barrier = ViewBindings.<Barrier>findChildViewById(rootView, id);
               if (barrier != null) {
                  id = ViewIds.occupancyBox;
                  OccupancyInfoBoxView occupancyBox = ViewBindings.<OccupancyInfoBoxView>findChildViewById(rootView, id);
                  if (occupancyBox != null) {
                     id = ViewIds.occupancyTitleText;
                     TextView titleText = ViewBindings.<TextView>findChildViewById(rootView, id);
                     if (titleText != null) {
                        id = ViewIds.occupancySubtitleText;
                        TextView subtitleText = ViewBindings.<TextView>findChildViewById(rootView, id);
                        if (subtitleText != null) {
                           id = ViewIds.occupancyDetailText;
                           TextView detailText = ViewBindings.<TextView>findChildViewById(rootView, id);
                           if (detailText != null) {
                              id = ViewIds.occupancyPriceText;
                              TextView priceText = ViewBindings.<TextView>findChildViewById(rootView, id);
                              if (priceText != null) {
                                 id = ViewIds.timeText;
                                 TextView timeText = ViewBindings.<TextView>findChildViewById(rootView, id);
                                 if (timeText != null) {
                                    // Runs only after all ten lookups succeed; casting rootView
                                    // throws ClassCastException when the root is any other view
                                    // type.
                                    return new OccupancyBinding((ConstraintLayout)rootView, iconImage, infoLayout, arrowImage, barrier, occupancyBox, titleText, subtitleText, detailText, priceText, timeText);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // The message uses the resource name rather than the bare integer, so a failure points at a
      // readable ID.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
