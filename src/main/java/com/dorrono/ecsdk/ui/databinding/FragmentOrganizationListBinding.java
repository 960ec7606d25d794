/*
 * Wraps the fragment_organization_list layout, whose top element is itself the RecyclerView, so
 * the binding holds that one view twice: as the private root returned by getRoot and as the public
 * list field. Unlike the other bindings it looks up no ids, and bind only checks for null before
 * casting.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.ui.AppResources;

import androidx.viewbinding.ViewBinding;

public final class FragmentOrganizationListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  private FragmentOrganizationListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrganizationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrganizationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.fragment_organization_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrganizationListBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException whose message is rootView, not an
    // id-lookup failure; a root that is not a RecyclerView fails at the cast below with a
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView list = (RecyclerView) rootView;

    // rootView and list are the same object, so getRoot() == list holds for every instance.
    return new FragmentOrganizationListBinding((RecyclerView) rootView, list);
  }
}
