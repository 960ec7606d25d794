package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilia.app.base.ui.widget.BottomSheetHandleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.Ids;

/**
 * View binding for the bottom sheet layout.
 */
public final class BottomSheetBinding implements ViewBinding {
  /** Root view. */
  public final ConstraintLayout root;
  /** Handle bar view. */
  public final BottomSheetHandleBar handleBar;
  /** Summary text view. */
  public final TextView summaryText;
  /** Content scroll view. */
  public final NestedScrollView contentScroll;
  /** Primary text view. */
  public final TextView primaryText;
  /** Secondary text view. */
  public final TextView secondaryText;
  /** First recycler view. */
  public final RecyclerView firstList;
  /** Second recycler view. */
  public final RecyclerView secondList;
  /** Third recycler view. */
  public final RecyclerView thirdList;
  /** Fourth recycler view. */
  public final RecyclerView fourthList;
  /** Footer text view. */
  public final TextView footerText;

  /**
   * Does no null checks. Nine of the ten views share the types TextView or RecyclerView, so
   * swapping two of them compiles without error.
   */
  public BottomSheetBinding(ConstraintLayout root, BottomSheetHandleBar handleBar,
      TextView summaryText, NestedScrollView contentScroll, TextView primaryText,
      TextView secondaryText, RecyclerView firstList, RecyclerView secondList,
      RecyclerView thirdList, RecyclerView fourthList, TextView footerText) {
    this.root = root;
    this.handleBar = handleBar;
    this.summaryText = summaryText;
    this.contentScroll = contentScroll;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.firstList = firstList;
    this.secondList = secondList;
    this.thirdList = thirdList;
    this.fourthList = fourthList;
    this.footerText = footerText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * All ten children are required. Lookups run in this order and stop at the first missing one, so
   * only that id appears in the error even when several are absent.
   */
  public static BottomSheetBinding bind(View view) {
    // Ids.handleBar is also looked up by BottomSheetActionBinding and DetailSheetBinding. The
    // search covers only views under view, so the id must be unique within this layout, not across
    // layouts.
    int id = Ids.handleBar;
    BottomSheetHandleBar handleBar = (BottomSheetHandleBar) ViewBindings.findChildView(view, id);
    if (handleBar == null) {
      // The resource name is resolved only on this failure path, so the id must exist in view's
      // resources. Otherwise getResourceName throws Resources.NotFoundException instead.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.summaryText;
    TextView summaryText = (TextView) ViewBindings.findChildView(view, id);
    if (summaryText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.contentScroll;
    NestedScrollView contentScroll = (NestedScrollView) ViewBindings.findChildView(view, id);
    if (contentScroll == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.primaryText;
    TextView primaryText = (TextView) ViewBindings.findChildView(view, id);
    if (primaryText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.secondaryText;
    TextView secondaryText = (TextView) ViewBindings.findChildView(view, id);
    if (secondaryText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // None of the four lists is optional. A layout that drops any one of them fails here, not when
    // the list is first used.
    id = Ids.firstList;
    RecyclerView firstList = (RecyclerView) ViewBindings.findChildView(view, id);
    if (firstList == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.secondList;
    RecyclerView secondList = (RecyclerView) ViewBindings.findChildView(view, id);
    if (secondList == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.thirdList;
    RecyclerView thirdList = (RecyclerView) ViewBindings.findChildView(view, id);
    if (thirdList == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.fourthList;
    RecyclerView fourthList = (RecyclerView) ViewBindings.findChildView(view, id);
    if (fourthList == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.footerText;
    TextView footerText = (TextView) ViewBindings.findChildView(view, id);
    if (footerText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The root must be a ConstraintLayout; any other root type fails this cast with a
    // ClassCastException.
    return new BottomSheetBinding((ConstraintLayout) view, handleBar, summaryText, contentScroll,
        primaryText, secondaryText, firstList, secondList, thirdList, fourthList, footerText);
  }
}
