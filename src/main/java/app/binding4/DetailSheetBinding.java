/*
 * Binds a detail bottom sheet: three barriers, a group, a divider, an error view, two buttons, a
 * handle bar, two images, a progress bar, a list, a scroll view and four text views, all below a
 * ConstraintLayout root. bind finds each child by id, stopping with the id's resource name at the
 * first absent one, and then passes all eighteen children plus the cast root to the constructor.
 * Parameter names follow the ids rather than the field names, so the constructor is where the
 * id-to-field mapping is fixed.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.velrilia.app.base.ui.widget.BottomSheetHandleBar;
import com.velrilia.app.base.ui.widget.ErrorView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

/**
 * View binding for the detail bottom sheet layout.
 */
public final class DetailSheetBinding implements ViewBinding {
  /** Root view. */
  public final ConstraintLayout root;
  /** Top barrier view. */
  public final Barrier topBarrier;
  /** Middle barrier view. */
  public final Barrier middleBarrier;
  /** Bottom barrier view. */
  public final Barrier bottomBarrier;
  /** Group view. */
  public final Group contentGroup;
  /** Primary button view. */
  public final MaterialButton externalButton;
  /** Divider view. */
  public final View dividerHeader;
  /** Error view. */
  public final ErrorView errorView;
  /** Handle bar view. */
  public final BottomSheetHandleBar handleBar;
  /** First image view. */
  public final ImageView logo;
  /** Second image view. */
  public final ImageView icon;
  /** Progress bar view. */
  public final ProgressBar progressBar;
  /** Content list view. */
  public final RecyclerView recyclerview;
  /** Content scroll view. */
  public final NestedScrollView contentScroll;
  /** Title text view. */
  public final TextView title;
  /** Subtitle text view. */
  public final TextView subtitleText;
  /** Secondary button view. */
  public final MaterialButton secondaryButton;
  /** Footer text view. */
  public final TextView tvDescription;
  /** Status text view. */
  public final TextView subtitle1;

  /**
   * Argument order differs from field order, and names are remapped. group goes to contentGroup,
   * divider to dividerHeader, primaryButton to externalButton, firstImage to logo and secondImage
   * to icon. contentList goes to recyclerview, titleText to title, footerText to tvDescription and
   * statusText to subtitle1. Nothing is null-checked, so only bind guarantees every field is
   * filled.
   */
  public DetailSheetBinding(ConstraintLayout root, Barrier topBarrier, Barrier middleBarrier,
      Barrier bottomBarrier, Group group, View divider, ErrorView errorView,
      MaterialButton primaryButton, BottomSheetHandleBar handleBar, ImageView firstImage,
      ImageView secondImage, ProgressBar progressBar, RecyclerView contentList,
      NestedScrollView contentScroll, TextView titleText, TextView subtitleText,
      MaterialButton secondaryButton, TextView footerText, TextView statusText) {
    this.root = root;
    this.topBarrier = topBarrier;
    this.middleBarrier = middleBarrier;
    this.bottomBarrier = bottomBarrier;
    this.contentGroup = group;
    this.dividerHeader = divider;
    this.errorView = errorView;
    // The primary button is the eighth argument but fills externalButton, the field declared
    // sixth; positions and fields do not line up one to one.
    this.externalButton = primaryButton;
    this.handleBar = handleBar;
    this.logo = firstImage;
    this.icon = secondImage;
    this.progressBar = progressBar;
    this.recyclerview = contentList;
    this.contentScroll = contentScroll;
    this.title = titleText;
    this.subtitleText = subtitleText;
    this.secondaryButton = secondaryButton;
    this.tvDescription = footerText;
    this.subtitle1 = statusText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The eighteen lookups run in constructor-argument order, and the first miss aborts. For
   * example, if both errorView and the footer text are absent, the message names only the
   * errorView id, since that lookup comes sixth and the footer's seventeenth.
   */
  public static DetailSheetBinding bind(View view) {
    int id = Ids.topBarrier;
    Barrier topBarrier = (Barrier) ViewBindings.findChildViewById(view, id);
    if (topBarrier == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.middleBarrier;
    Barrier middleBarrier = (Barrier) ViewBindings.findChildViewById(view, id);
    if (middleBarrier == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.bottomBarrier;
    Barrier bottomBarrier = (Barrier) ViewBindings.findChildViewById(view, id);
    if (bottomBarrier == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // Barrier and Group are constraint helpers, but they are still views with ids in the
    // hierarchy, so they are found and required exactly like visible widgets.
    id = Ids.group;
    Group group = (Group) ViewBindings.findChildViewById(view, id);
    if (group == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.divider;
    // No cast is applied, so any view type under this id is accepted; this lookup can fail only by
    // absence, never by ClassCastException.
    View divider = ViewBindings.findChildViewById(view, id);
    if (divider == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.errorView;
    // Every cast to a concrete class such as ErrorView throws ClassCastException if the layout
    // puts a different view type under that id; the null check does not catch that.
    ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(view, id);
    if (errorView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.primaryButton;
    MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
    if (primaryButton == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.handleBar;
    BottomSheetHandleBar handleBar = (BottomSheetHandleBar) ViewBindings.findChildViewById(view, id);
    if (handleBar == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The first and second images come from the detailFirstImage and detailSecondImage ids and end
    // up in logo and icon respectively.
    id = Ids.detailFirstImage;
    ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, id);
    if (firstImage == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.detailSecondImage;
    ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, id);
    if (secondImage == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.progressBar;
    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
    if (progressBar == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.contentList;
    RecyclerView contentList = (RecyclerView) ViewBindings.findChildViewById(view, id);
    if (contentList == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.detailContentScroll;
    NestedScrollView contentScroll = (NestedScrollView) ViewBindings.findChildViewById(view, id);
    if (contentScroll == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The title shown in the field title comes from detailTitleText, not from the plain titleText
    // id used further down.
    id = Ids.detailTitleText;
    TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
    if (titleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.detailSubtitleText;
    TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
    if (subtitleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.secondaryButton;
    MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
    if (secondaryButton == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.detailFooterText;
    TextView footerText = (TextView) ViewBindings.findChildViewById(view, id);
    if (footerText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The view stored as subtitle1 is read from the plain titleText id, which is separate from
    // detailTitleText above. Changing either id in the layout moves a different field.
    id = Ids.titleText;
    TextView statusText = (TextView) ViewBindings.findChildViewById(view, id);
    if (statusText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The root cast happens only after all eighteen lookups pass, so a wrong root type is reported
    // last.
    return new DetailSheetBinding((ConstraintLayout) view, topBarrier, middleBarrier, bottomBarrier,
        group, divider, errorView, primaryButton, handleBar, firstImage, secondImage, progressBar,
        contentList, contentScroll, titleText, subtitleText, secondaryButton, footerText,
        statusText);
  }
}
