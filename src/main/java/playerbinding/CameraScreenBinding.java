/*
 * Holds final references to the sixteen required children of a ConstraintLayout root: four plain
 * Views, three TextViews, four Guidelines, a Group, two MaterialButtons, a TintableToolbar and a
 * CameraX PreviewView. The static bind method is the only code here that checks them. It looks
 * each one up by a LayoutIds constant in a fixed order and passes them all to the constructor,
 * which stores them as given. getRoot returns the root view passed to bind. layoutSplash,
 * layoutSettings and layoutLoading are also looked up by other bindings in this package.
 */
package playerbinding;

import android.view.View;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.resources.LayoutIds;

import com.google.android.material.button.MaterialButton;
import com.velrilia.app.base.ui.widget.TintableToolbar;

public final class CameraScreenBinding implements ViewBinding {
   public final ConstraintLayout rootLayout;
   /**
    * Typed as plain View, so bind does no cast for these four and accepts any widget class
    * carrying the matching id.
    */
   public final View firstView;
   public final View secondView;
   public final View thirdView;
   public final View fourthView;
   public final TextView titleText;
   /**
    * Guidelines are ConstraintLayout helpers that position other children, yet each must still be
    * present or bind throws.
    */
   public final Guideline guidelineOne;
   public final Guideline guidelineTwo;
   public final Guideline guidelineThree;
   public final Guideline guidelineFour;
   public final TextView captionText;
   /**
    * A ConstraintLayout Group applies visibility and elevation to the views it references; it is
    * required like the rest.
    */
   public final Group group;
   public final MaterialButton firstButton;
   public final MaterialButton secondButton;
   public final TextView statusText;
   public final TintableToolbar toolbar;
   public final PreviewView previewView;

   /**
    * Assigns each argument to the field of the same name, with no null or type checks. Code that
    * calls this directly, rather than through bind, must supply non-null views itself.
    */
   public CameraScreenBinding(ConstraintLayout rootLayout, View firstView, View secondView, View thirdView, View fourthView, TextView titleText, Guideline guidelineOne, Guideline guidelineTwo, Guideline guidelineThree, Guideline guidelineFour, TextView captionText, Group group, MaterialButton firstButton, MaterialButton secondButton, TextView statusText, TintableToolbar toolbar, PreviewView previewView) {
      this.rootLayout = rootLayout;
      this.firstView = firstView;
      this.secondView = secondView;
      this.thirdView = thirdView;
      this.fourthView = fourthView;
      this.titleText = titleText;
      this.guidelineOne = guidelineOne;
      this.guidelineTwo = guidelineTwo;
      this.guidelineThree = guidelineThree;
      this.guidelineFour = guidelineFour;
      this.captionText = captionText;
      this.group = group;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.statusText = statusText;
      this.toolbar = toolbar;
      this.previewView = previewView;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }

   /**
    * Runs sixteen lookups, each nested inside the previous non-null check, so the first absent
    * child ends the walk and later ids are never tried. id is overwritten just before each lookup,
    * so at the throw it names the failing child. For example, if every view up to the Group is
    * found but layoutItemSummary is absent, the message names layoutItemSummary.
    */
   public static CameraScreenBinding bind(View view) {
      int id = LayoutIds.layoutTabBar;
      // ViewBindings.findChildViewById searches beneath the given view and returns null when no
      // child has the id.
      View firstView = ViewBindings.findChildViewById(view, id);
      if (firstView != null) {
         id = LayoutIds.layoutTabItem;
         View secondView = ViewBindings.findChildViewById(view, id);
         if (secondView != null) {
            id = LayoutIds.layoutMenuItem;
            View thirdView = ViewBindings.findChildViewById(view, id);
            if (thirdView != null) {
               id = LayoutIds.layoutMenuBar;
               View fourthView = ViewBindings.findChildViewById(view, id);
               if (fourthView != null) {
                  id = LayoutIds.layoutSplash;
                  TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                  if (titleText != null) {
                     id = LayoutIds.layoutFooterBar;
                     // The cast is checked at run time, so a child with this id that is not a
                     // Guideline throws ClassCastException rather than the absent-child exception.
                     Guideline guidelineOne = (Guideline) ViewBindings.findChildViewById(view, id);
                     if (guidelineOne != null) {
                        id = LayoutIds.layoutHeaderBar;
                        Guideline guidelineTwo = (Guideline) ViewBindings.findChildViewById(view, id);
                        if (guidelineTwo != null) {
                           id = LayoutIds.layoutPanel;
                           Guideline guidelineThree = (Guideline) ViewBindings.findChildViewById(view, id);
                           if (guidelineThree != null) {
                              id = LayoutIds.layoutDivider;
                              Guideline guidelineFour = (Guideline) ViewBindings.findChildViewById(view, id);
                              if (guidelineFour != null) {
                                 id = LayoutIds.layoutPopup;
                                 TextView captionText = (TextView) ViewBindings.findChildViewById(view, id);
                                 if (captionText != null) {
                                    id = LayoutIds.layoutItemDetail;
                                    Group group = (Group) ViewBindings.findChildViewById(view, id);
                                    if (group != null) {
                                       id = LayoutIds.layoutItemSummary;
                                       MaterialButton firstButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                                       if (firstButton != null) {
                                          id = LayoutIds.layoutListHeader;
                                          MaterialButton secondButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                                          if (secondButton != null) {
                                             id = LayoutIds.layoutSettings;
                                             TextView statusText = (TextView) ViewBindings.findChildViewById(view, id);
                                             if (statusText != null) {
                                                id = LayoutIds.layoutLoading;
                                                TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(view, id);
                                                if (toolbar != null) {
                                                   id = LayoutIds.layoutMainScreen;
                                                   PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(view, id);
                                                   if (previewView != null) {
                                                      // The root is cast here, after all children are
                                                      // found, so a root of another class fails only once
                                                      // every lookup has succeeded.
                                                      return new CameraScreenBinding((ConstraintLayout) view, firstView, secondView, thirdView, fourthView, titleText, guidelineOne, guidelineTwo, guidelineThree, guidelineFour, captionText, group, firstButton, secondButton, statusText, toolbar, previewView);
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

      // Reached only when a lookup returned null. getResourceName turns id into its resource name
      // and throws Resources.NotFoundException if the id has none.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
}
