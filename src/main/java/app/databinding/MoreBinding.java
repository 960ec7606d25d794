/*
 * Holds typed references to the More tab's root ConstraintLayout and five child views, found once
 * by bind. The lookups run in order inside a labelled block. The first lookup that comes back null
 * leaves the block and ends in a NullPointerException naming that view's resource id. The binding
 * is built only when all five are found.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dk.velrilia.projects.dart.R;

/**
 * Binding of layout/controller_more.xml (the More tab: app/internal/MoreFragment, ChatListScreenImpl).
 */
public final class MoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FloatingActionButton fabChatBot;

  private MoreBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
      @NonNull RecyclerView recyclerView, @NonNull TextView versionText,
      @NonNull ProgressBar progressBar, @NonNull FloatingActionButton fabChatBot) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.versionText = versionText;
    this.progressBar = progressBar;
    this.fabChatBot = fabChatBot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that after a break it still holds the id that failed;
    // e.g. if more_version_text is absent, id equals R.id.more_version_text and the message names
    // it.
    missingId: {
      id = R.id.more_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.more_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.more_version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.more_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.more_fab_chat_bot;
      FloatingActionButton fabChatBot = ViewBindings.findChildViewById(rootView, id);
      if (fabChatBot == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new MoreBinding((ConstraintLayout) rootView, toolbar, recyclerView, versionText,
          progressBar, fabChatBot);
    }
    // Reached only through a break, so every earlier lookup succeeded and id names the first
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
