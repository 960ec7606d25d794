/*
 * Holds final references to the twenty required children of a CoordinatorLayout root: an
 * AppBarLayout, seven TextViews, two ConstraintLayouts, a Guideline, three ImageViews, a
 * RecyclerView, three MaterialButtons, a SwipeRefreshLayout and a TintableToolbar. bind finds each
 * child by a LayoutIds constant in a fixed sequence, then builds the binding through the
 * constructor, which stores the views without checks. getRoot returns the root passed to bind.
 * Lookup order decides which absent child is reported, since only the first failure is seen.
 */
package playerbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.resources.LayoutIds;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.velrilia.app.base.ui.widget.TintableToolbar;

public final class PlayerScreenBinding implements ViewBinding {
   /**
    * When built by bind, this is the root view, and every other field is a view found beneath it.
    */
   public final CoordinatorLayout rootLayout;
   public final AppBarLayout appBar;
   public final TextView titleText;
   /**
    * A ConstraintLayout found by id beneath the root, so it is a different object from the
    * CoordinatorLayout in rootLayout.
    */
   public final ConstraintLayout constraintRoot;
   public final TextView firstText;
   public final TextView secondText;
   public final TextView thirdText;
   public final TextView fourthText;
   /**
    * A Guideline only positions other ConstraintLayout children and draws nothing, yet bind still
    * requires it.
    */
   public final Guideline guideline;
   public final TextView fifthText;
   public final ImageView firstImage;
   public final ImageView secondImage;
   public final ImageView thirdImage;
   /**
    * A second ConstraintLayout, found under layoutPageHeader and separate from constraintRoot.
    */
   public final ConstraintLayout contentLayout;
   /**
    * Only located here; this class sets no adapter or layout manager on it.
    */
   public final RecyclerView recyclerView;
   public final MaterialButton firstButton;
   public final MaterialButton secondButton;
   public final TextView sixthText;
   /**
    * Required like every other child; bind throws if nothing beneath the root carries
    * layoutToolbar.
    */
   public final SwipeRefreshLayout swipeRefresh;
   public final TintableToolbar toolbar;
   public final MaterialButton thirdButton;

   /**
    * Copies each of the twenty-one arguments into the field of the same name, with no null checks.
    * Argument order must match the parameter list exactly, because many neighbouring parameters
    * share a type and a swap would still compile.
    */
   public PlayerScreenBinding(CoordinatorLayout rootLayout, AppBarLayout appBar, TextView titleText, ConstraintLayout constraintRoot, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, Guideline guideline, TextView fifthText, ImageView firstImage, ImageView secondImage, ImageView thirdImage, ConstraintLayout contentLayout, RecyclerView recyclerView, MaterialButton firstButton, MaterialButton secondButton, TextView sixthText, SwipeRefreshLayout swipeRefresh, TintableToolbar toolbar, MaterialButton thirdButton) {
      this.rootLayout = rootLayout;
      this.appBar = appBar;
      this.titleText = titleText;
      this.constraintRoot = constraintRoot;
      this.firstText = firstText;
      this.secondText = secondText;
      this.thirdText = thirdText;
      this.fourthText = fourthText;
      this.guideline = guideline;
      this.fifthText = fifthText;
      this.firstImage = firstImage;
      this.secondImage = secondImage;
      this.thirdImage = thirdImage;
      this.contentLayout = contentLayout;
      this.recyclerView = recyclerView;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.sixthText = sixthText;
      this.swipeRefresh = swipeRefresh;
      this.toolbar = toolbar;
      this.thirdButton = thirdButton;
   }

   @Override
   public CoordinatorLayout getRoot() {
      return this.rootLayout;
   }

   /**
    * Performs twenty lookups, each nested inside the previous success, so an absent child skips
    * the rest and leaves id holding its own constant. For example, with the app bar and the
    * layoutCard TextView present but layoutSheetItem absent, only three lookups run and the
    * exception names layoutSheetItem. A child of the wrong class throws ClassCastException at its
    * cast instead.
    */
   public static PlayerScreenBinding bind(View view) {
      int id = LayoutIds.layoutRoot;
      // findChildViewById searches the children of view and below and returns null, rather than
      // throwing, when the id is absent; that null drives the nested checks.
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(view, id);
      if (appBar != null) {
         id = LayoutIds.layoutCard;
         TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
         if (titleText != null) {
            id = LayoutIds.layoutSheetItem;
            ConstraintLayout constraintRoot = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintRoot != null) {
               // layoutSplash is also the first TextView looked up in CameraScreenBinding,
               // ScrollFormBinding and TextListBinding.
               id = LayoutIds.layoutSplash;
               TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
               if (firstText != null) {
                  id = LayoutIds.layoutCheckRow;
                  TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
                  if (secondText != null) {
                     id = LayoutIds.layoutGridItem;
                     TextView thirdText = (TextView) ViewBindings.findChildViewById(view, id);
                     if (thirdText != null) {
                        id = LayoutIds.layoutBadge;
                        TextView fourthText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (fourthText != null) {
                           id = LayoutIds.layoutChip;
                           Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
                           if (guideline != null) {
                              id = LayoutIds.layoutSpinner;
                              TextView fifthText = (TextView) ViewBindings.findChildViewById(view, id);
                              if (fifthText != null) {
                                 id = LayoutIds.layoutSwitchRow;
                                 ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                 if (firstImage != null) {
                                    id = LayoutIds.layoutPreview;
                                    ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (secondImage != null) {
                                       id = LayoutIds.layoutOverlay;
                                       ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                       if (thirdImage != null) {
                                          id = LayoutIds.layoutPageHeader;
                                          ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                          if (contentLayout != null) {
                                             id = LayoutIds.layoutPageFooter;
                                             RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                             if (recyclerView != null) {
                                                id = LayoutIds.layoutDialogConfirm;
                                                MaterialButton firstButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                                                if (firstButton != null) {
                                                   id = LayoutIds.layoutDialogInput;
                                                   MaterialButton secondButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                                                   if (secondButton != null) {
                                                      id = LayoutIds.layoutListRow;
                                                      TextView sixthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                      if (sixthText != null) {
                                                         id = LayoutIds.layoutToolbar;
                                                         SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, id);
                                                         if (swipeRefresh != null) {
                                                            id = LayoutIds.layoutLoading;
                                                            // layoutLoading names the TintableToolbar here, as
                                                            // it does in CameraScreenBinding and
                                                            // ScrollFormBinding.
                                                            TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(view, id);
                                                            if (toolbar != null) {
                                                               id = LayoutIds.layoutEmptyState;
                                                               MaterialButton thirdButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                                                               if (thirdButton != null) {
                                                                  // The root is cast to CoordinatorLayout only here,
                                                                  // once all twenty children exist, so a root of
                                                                  // another class is reported as ClassCastException,
                                                                  // not as an absent child.
                                                                  return new PlayerScreenBinding((CoordinatorLayout) view, appBar, titleText, constraintRoot, firstText, secondText, thirdText, fourthText, guideline, fifthText, firstImage, secondImage, thirdImage, contentLayout, recyclerView, firstButton, secondButton, sixthText, swipeRefresh, toolbar, thirdButton);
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

      // Reached only through a failed lookup. The name comes from getResourceName, which throws
      // Resources.NotFoundException when id has no name, replacing this exception.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
}
