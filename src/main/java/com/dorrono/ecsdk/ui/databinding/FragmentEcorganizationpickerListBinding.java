/*
 * Gives typed access to the two required child views of the `fragment_ecorganizationpicker_list`
 * layout: a RecyclerView and an appcompat SearchView. inflate builds the tree from the layout and
 * passes the root to bind. bind looks up both ids in order and throws, naming the first one that
 * is missing. The root must be a LinearLayout.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEcorganizationpickerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView orgPickerList;

  /**
   * This is the androidx.appcompat SearchView, not android.widget.SearchView; a framework
   * SearchView with this id would fail the typed assignment in bind.
   */
  @NonNull
  public final SearchView orgSearchView;

  private FragmentEcorganizationpickerListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView orgPickerList, @NonNull SearchView orgSearchView) {
    this.rootView = rootView;
    this.orgPickerList = orgPickerList;
    this.orgSearchView = orgSearchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEcorganizationpickerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEcorganizationpickerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflated root is returned even when a parent is given;
    // attaching, if requested, is done by hand just below.
    View root = inflater.inflate(AppResources.layout.fragment_ecorganizationpicker_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEcorganizationpickerListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = AppResources.ViewIds.org_picker_list;
      RecyclerView orgPickerList = ViewBindings.findChildViewById(rootView, id);
      if (orgPickerList == null) {
        break missingId;
      }

      id = AppResources.ViewIds.org_searchView;
      SearchView orgSearchView = ViewBindings.findChildViewById(rootView, id);
      if (orgSearchView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. If org_picker_list and org_searchView are
      // both missing, only org_picker_list is reported, because it is checked first.
      return new FragmentEcorganizationpickerListBinding((LinearLayout) rootView, orgPickerList,
          orgSearchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
