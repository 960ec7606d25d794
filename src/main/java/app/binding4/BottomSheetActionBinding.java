/*
 * Wraps an inflated bottom sheet view and six of its descendants in typed final fields, so callers
 * do not repeat lookups. bind is the entry point. It finds each child by resource id in a fixed
 * order and casts it to the expected widget type. It stops with a NullPointerException naming the
 * first id it cannot find. Only when every lookup succeeds does it pass the views to the
 * constructor, which just stores them; getRoot then returns that same root view.
 */
package app.binding4;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velrilia.app.base.ui.widget.BottomSheetHandleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.Ids;

/**
 * View binding for the bottom sheet layout with an action button.
 */
public final class BottomSheetActionBinding implements ViewBinding {
  /** Root view. */
  public final ConstraintLayout root;
  /** Action button. */
  public final Button actionButton;
  /** Handle bar view. */
  public final BottomSheetHandleBar handleBar;
  /** Image view. */
  public final ImageView imageView;
  /** Title text view. */
  public final TextView titleText;
  /** Subtitle text view. */
  public final TextView subtitleText;
  /** Footer text view. */
  public final TextView footerText;

  /**
   * Stores the views as given and checks nothing. Only a binding built by bind is known to have
   * every field non-null; a caller who passes null here gets a binding whose field is null.
   */
  public BottomSheetActionBinding(ConstraintLayout root, Button actionButton,
      BottomSheetHandleBar handleBar, ImageView imageView, TextView titleText,
      TextView subtitleText, TextView footerText) {
    this.root = root;
    this.actionButton = actionButton;
    this.handleBar = handleBar;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * findChildViewById searches below the given view, not the view itself, so the root is never
   * looked up by id. It is cast to ConstraintLayout only at the return, so a root of another type
   * fails with ClassCastException after all six lookups have passed.
   */
  public static BottomSheetActionBinding bind(View view) {
    int id = Ids.actionButton;
    Button actionButton = (Button) ViewBindings.findChildViewById(view, id);
    if (actionButton == null) {
      // getResourceName turns the numeric id into its full package:type/entry name for the
      // message. If the id cannot be resolved, Resources.NotFoundException escapes here instead of
      // the NullPointerException.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.handleBar;
    BottomSheetHandleBar handleBar = (BottomSheetHandleBar) ViewBindings.findChildViewById(view, id);
    if (handleBar == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.imageView;
    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
    if (imageView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.titleText;
    TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
    if (titleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.subtitleText;
    TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
    if (subtitleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The footer comes from the actionFooterText id, so the field name and the layout id differ;
    // renaming either side needs the other kept in step.
    id = Ids.actionFooterText;
    TextView footerText = (TextView) ViewBindings.findChildViewById(view, id);
    if (footerText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // Arguments go in the constructor's positional order; the lookups above run in that same
    // order.
    return new BottomSheetActionBinding((ConstraintLayout) view, actionButton, handleBar, imageView,
        titleText, subtitleText, footerText);
  }
}
