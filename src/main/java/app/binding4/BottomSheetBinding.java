/*
 * Collects a bottom sheet root and ten of its descendants, a handle bar, four text headers, a
 * scroll view and four lists, into typed final fields. bind finds each one by id below the given
 * view, casts it to its declared type and aborts on the first id that is absent. Afterwards it
 * casts the view itself to ConstraintLayout and hands everything to the constructor. The
 * constructor only stores the references, and getRoot returns the stored root.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilia.app.base.ui.widget.BottomSheetHandleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

/**
 * View binding for the bottom sheet layout.
 */
public final class BottomSheetBinding implements ViewBinding {
  /** Root view. */
  public final ConstraintLayout root;
  /** Handle bar view. */
  public final BottomSheetHandleBar handleBar;
  /** Summary text view. */
  public final TextView mapTypeHeader;
  /** Content scroll view. */
  public final NestedScrollView nestedScrollView;
  /** Primary text view. */
  public final TextView ondemandZonesHeader;
  /** Secondary text view. */
  public final TextView transitModeHeader;
  /** First recycler view. */
  public final RecyclerView firstList;
  /** Second recycler view. */
  public final RecyclerView secondList;
  /** Third recycler view. */
  public final RecyclerView rvPoiMode;
  /** Fourth recycler view. */
  public final RecyclerView fourthList;
  /** Footer text view. */
  public final TextView poiModeHeader;

  /**
   * Parameters are positional, and several share a type: four RecyclerView and three TextView
   * arguments sit next to each other. Swapping two of them still compiles but binds the wrong
   * widget to a field, so callers must keep this exact order. The constructor stores nulls without
   * complaint, so only bind ensures every field is set.
   */
  public BottomSheetBinding(ConstraintLayout root, BottomSheetHandleBar handleBar,
      TextView mapTypeHeader, NestedScrollView nestedScrollView, TextView ondemandZonesHeader,
      TextView transitModeHeader, RecyclerView firstList, RecyclerView secondList,
      RecyclerView rvPoiMode, RecyclerView fourthList, TextView poiModeHeader) {
    this.root = root;
    this.handleBar = handleBar;
    this.mapTypeHeader = mapTypeHeader;
    this.nestedScrollView = nestedScrollView;
    this.ondemandZonesHeader = ondemandZonesHeader;
    this.transitModeHeader = transitModeHeader;
    this.firstList = firstList;
    this.secondList = secondList;
    this.rvPoiMode = rvPoiMode;
    this.fourthList = fourthList;
    this.poiModeHeader = poiModeHeader;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookups run in declaration order and the first miss ends the method. For example, if
   * nestedScrollView (third) and poiModeHeader (tenth) are both missing, the exception names only
   * the nestedScrollView id, and the remaining seven views are never searched.
   */
  public static BottomSheetBinding bind(View view) {
    int id = Ids.handleBar;
    BottomSheetHandleBar handleBar = (BottomSheetHandleBar) ViewBindings.findChildViewById(view, id);
    if (handleBar == null) {
      // getResourceName builds the readable package:type/entry name shown in the message. If the
      // id itself is not a known resource, it throws Resources.NotFoundException before the
      // NullPointerException is created.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.mapTypeHeader;
    TextView mapTypeHeader = (TextView) ViewBindings.findChildViewById(view, id);
    if (mapTypeHeader == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.nestedScrollView;
    // A scroll view is only required to exist here; the headers and lists looked up next are still
    // searched from the root, not from inside this scroll view.
    NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
    if (nestedScrollView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.ondemandZonesHeader;
    TextView ondemandZonesHeader = (TextView) ViewBindings.findChildViewById(view, id);
    if (ondemandZonesHeader == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.transitModeHeader;
    TextView transitModeHeader = (TextView) ViewBindings.findChildViewById(view, id);
    if (transitModeHeader == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.firstList;
    RecyclerView firstList = (RecyclerView) ViewBindings.findChildViewById(view, id);
    if (firstList == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.secondList;
    RecyclerView secondList = (RecyclerView) ViewBindings.findChildViewById(view, id);
    if (secondList == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // rvPoiMode is the third of the four lists in both lookup order and constructor position,
    // between secondList and fourthList.
    id = Ids.rvPoiMode;
    RecyclerView rvPoiMode = (RecyclerView) ViewBindings.findChildViewById(view, id);
    if (rvPoiMode == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.fourthList;
    RecyclerView fourthList = (RecyclerView) ViewBindings.findChildViewById(view, id);
    if (fourthList == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.poiModeHeader;
    TextView poiModeHeader = (TextView) ViewBindings.findChildViewById(view, id);
    if (poiModeHeader == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The root is cast last, so a root that is not a ConstraintLayout throws ClassCastException
    // only after all ten child lookups have succeeded.
    return new BottomSheetBinding((ConstraintLayout) view, handleBar, mapTypeHeader, nestedScrollView,
        ondemandZonesHeader, transitModeHeader, firstList, secondList, rvPoiMode, fourthList, poiModeHeader);
  }
}
