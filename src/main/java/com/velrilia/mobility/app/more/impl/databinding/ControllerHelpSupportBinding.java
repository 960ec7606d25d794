/*
 * Ties layout controller_help_support to typed fields. inflate builds the view tree without
 * attaching it, adds it to the parent only on request, and then hands it to bind. bind looks up
 * the toolbar and the recycler view by id and throws if either is absent. The root must be a
 * LinearLayout, because bind casts it.
 */
package com.velrilia.mobility.app.more.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/**
 * Binding of layout/controller_help_support.xml (help and support: HelpSupportController, SupportScreen).
 */
public final class ControllerHelpSupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  private ControllerHelpSupportBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerHelpSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_help_support, parent, false);
    if (attachToParent) {
      // parent must be non-null here. Inflating with attach set to false returns the layout's own
      // root rather than the parent, which is what bind needs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerHelpSupportBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup fails, id still holds the id that was not found, and the break leaves the
    // labelled block, so one error path serves both views.
    missingId: {
      id = R.id.help_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.help_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ControllerHelpSupportBinding((LinearLayout) rootView, toolbar, recyclerView);
    }
    // The exception names the resource entry of the absent id, so the log shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
