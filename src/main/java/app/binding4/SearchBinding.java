/*
 * Binds a search screen: an app bar, two text views, a results list and a search container with a
 * text input layout, all under a CoordinatorLayout root. bind finds each child by id and throws
 * with the resource name of the first id it cannot find. It also reuses the root itself as
 * contentRoot instead of looking it up. The constructor only stores the references, and getRoot
 * returns the root.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.Ids;

/**
 * View binding for the search screen layout.
 */
public final class SearchBinding implements ViewBinding {
  /** Root view. */
  public final CoordinatorLayout root;
  /** App bar layout. */
  public final AppBarLayout appBar;
  /** Content root view. */
  public final CoordinatorLayout contentRoot;
  /** Title text view. */
  public final TextView titleText;
  /** Subtitle text view. */
  public final TextView messageTitle;
  /** RecyclerView for results. */
  public final RecyclerView recyclerView;
  /** Search root layout. */
  public final ConstraintLayout searchRoot;
  /** Search input layout. */
  public final TextInputLayout searchField;

  /**
   * subtitleText is stored as messageTitle and resultList as recyclerView. root and contentRoot
   * share a type, and bind passes the same object for both.
   */
  public SearchBinding(CoordinatorLayout root, AppBarLayout appBar,
      CoordinatorLayout contentRoot, TextView titleText, TextView subtitleText,
      RecyclerView resultList, ConstraintLayout searchRoot, TextInputLayout searchField) {
    this.root = root;
    this.appBar = appBar;
    this.contentRoot = contentRoot;
    this.titleText = titleText;
    this.messageTitle = subtitleText;
    this.recyclerView = resultList;
    this.searchRoot = searchRoot;
    this.searchField = searchField;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  public static SearchBinding bind(View view) {
    int id = Ids.appBar;
    AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(view, id);
    if (appBar == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // contentRoot is the root view cast to CoordinatorLayout, not a looked-up child, so it needs
    // no null check and is the same object as root. This cast runs right after the app bar lookup,
    // so a root of the wrong type throws ClassCastException before any text view is searched.
    CoordinatorLayout contentRoot = (CoordinatorLayout) view;
    id = Ids.searchTitleText;
    TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
    if (titleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.searchSubtitleText;
    TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
    if (subtitleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.recyclerView;
    // The results list uses the shared recyclerView id, while the text views use search-prefixed
    // ids.
    RecyclerView resultList = (RecyclerView) ViewBindings.findChildViewById(view, id);
    if (resultList == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.searchRoot;
    // searchRoot and searchField are both looked up from the outer view, so the field is found
    // even if it sits inside searchRoot.
    ConstraintLayout searchRoot = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
    if (searchRoot == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.searchField;
    TextInputLayout searchField = (TextInputLayout) ViewBindings.findChildViewById(view, id);
    if (searchField == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The root is cast again here; it already passed the same cast above, so this cannot fail.
    return new SearchBinding((CoordinatorLayout) view, appBar, contentRoot, titleText,
        subtitleText, resultList, searchRoot, searchField);
  }
}
