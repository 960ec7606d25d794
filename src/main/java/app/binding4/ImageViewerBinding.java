/*
 * Binds an image viewer screen into typed fields: an app bar with a toolbar and title, an error
 * view, a frame with a subsampling zoomable image view, a list and two buttons. All of these sit
 * inside a content container below a ConstraintLayout root. bind finds each child by id in
 * constructor order, failing with the resource name of the first absent id. It then passes the
 * cast root and the ten children to the constructor, which only stores them.
 */
package app.binding4;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.Ids;

/**
 * View binding for the image viewer layout.
 */
public final class ImageViewerBinding implements ViewBinding {
  /** Root view. */
  public final ConstraintLayout root;
  /** Content root view. */
  public final ConstraintLayout contentRoot;
  /** App bar layout. */
  public final AppBarLayout appBar;
  /** Error view. */
  public final ErrorView errorView;
  /** Title text view. */
  public final TextView titleText;
  /** Frame layout view. */
  public final FrameLayout frame;
  /** Image viewer view. */
  public final SubsamplingScaleImageView imageViewer;
  /** Recycler view. */
  public final RecyclerView recyclerView;
  /** Toolbar view. */
  public final TintableToolbar toolbar;
  /** First button. */
  public final Button firstButton;
  /** Second button. */
  public final Button secondButton;

  /**
   * root and contentRoot share a type, so swapping the first two arguments compiles but exchanges
   * the outer view and the inner container.
   */
  public ImageViewerBinding(ConstraintLayout root, ConstraintLayout contentRoot,
      AppBarLayout appBar, ErrorView errorView, TextView titleText, FrameLayout frame,
      SubsamplingScaleImageView imageViewer, RecyclerView recyclerView, TintableToolbar toolbar,
      Button firstButton, Button secondButton) {
    this.root = root;
    this.contentRoot = contentRoot;
    this.appBar = appBar;
    this.errorView = errorView;
    this.titleText = titleText;
    this.frame = frame;
    this.imageViewer = imageViewer;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * contentRoot is a distinct ConstraintLayout found by id below the root. Unlike SearchBinding
   * and TabsBinding, where contentRoot is the root itself, here the two fields hold different
   * objects.
   */
  public static ImageViewerBinding bind(View view) {
    int id = Ids.contentRoot;
    ConstraintLayout contentRoot = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
    if (contentRoot == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The app bar, title, frame, viewer and list use imageViewer-prefixed ids, while the error
    // view, toolbar and buttons use shared ids such as errorView and toolbar.
    id = Ids.imageViewerAppBar;
    AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(view, id);
    if (appBar == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.errorView;
    ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(view, id);
    if (errorView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.imageViewerTitleText;
    TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
    if (titleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.imageViewerFrame;
    FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(view, id);
    if (frame == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.imageViewer;
    // The cast is to the subsampling-scale-image-view widget class, so a plain ImageView under
    // this id fails with ClassCastException rather than the null check.
    SubsamplingScaleImageView imageViewer = (SubsamplingScaleImageView)
        ViewBindings.findChildViewById(view, id);
    if (imageViewer == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.imageViewerRecyclerView;
    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
    if (recyclerView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.toolbar;
    TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(view, id);
    if (toolbar == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.firstButton;
    // Both buttons are plain Button types, found under firstButton and secondButton ids; their
    // order here matches the last two constructor parameters.
    Button firstButton = (Button) ViewBindings.findChildViewById(view, id);
    if (firstButton == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.secondButton;
    Button secondButton = (Button) ViewBindings.findChildViewById(view, id);
    if (secondButton == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The root cast comes after all ten lookups, so a non-ConstraintLayout root is reported only
    // once every child was found.
    return new ImageViewerBinding((ConstraintLayout) view, contentRoot, appBar, errorView,
        titleText, frame, imageViewer, recyclerView, toolbar, firstButton, secondButton);
  }
}
