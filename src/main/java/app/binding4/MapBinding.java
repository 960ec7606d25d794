/*
 * Binds a map screen: a frame, a floating action button, two images and a map view under a
 * CoordinatorLayout root. bind finds each child by id in constructor order and stops with the
 * resource name of the first missing one. The root is cast last, and the constructor only stores
 * the six references.
 */
package app.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import maps.MapIds;
import res.Ids;

/**
 * View binding for the map layout.
 */
public final class MapBinding implements ViewBinding {
  /** Root view. */
  public final CoordinatorLayout root;
  /** Frame container view. */
  public final FrameLayout frame;
  /** Floating action button. */
  public final FloatingActionButton fab;
  /** First image view. */
  public final ImageView firstImage;
  /** Second image view. */
  public final ImageView secondImage;
  /** Map view. */
  public final MapView mapView;

  /**
   * firstImage and secondImage are both ImageView parameters, so swapping them compiles and
   * silently exchanges the two fields.
   */
  public MapBinding(CoordinatorLayout root, FrameLayout frame, FloatingActionButton fab,
      ImageView firstImage, ImageView secondImage, MapView mapView) {
    this.root = root;
    this.frame = frame;
    this.fab = fab;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.mapView = mapView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * The first four ids come from Ids, and the map view id from MapIds; all five are required.
   */
  public static MapBinding bind(View view) {
    int id = Ids.frame;
    FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(view, id);
    if (frame == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.fab;
    FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(view, id);
    if (fab == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.firstImage;
    ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, id);
    if (firstImage == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.secondImage;
    ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, id);
    if (secondImage == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The map view id is taken from MapIds, a separate id class. The missing-id message still
    // resolves it through the view's Resources, so it must be a resource id known to this view's
    // resources.
    id = MapIds.map_view;
    MapView mapView = (MapView) ViewBindings.findChildViewById(view, id);
    if (mapView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The cast requires a CoordinatorLayout root and runs only after the five child lookups have
    // succeeded.
    return new MapBinding((CoordinatorLayout) view, frame, fab, firstImage, secondImage, mapView);
  }
}
