/*
 * Binds a bottom-sheet list screen rooted in a ConstraintLayout to typed fields. These cover a
 * handle bar, a progress indicator, a RecyclerView inside a refresh layout, an empty view, an
 * action button, four text views and a nested FavoriteItemBinding for an embedded favorite row.
 * bind looks up twelve children in order, and FavoriteItemBinding.of binds the favorite row before
 * the remaining lookups continue. Any missing view ends binding with a NullPointerException that
 * names its resource, and only a fully resolved tree yields a ServiceListBinding.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.velrilia.app.base.ui.widget.BottomSheetHandleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class ServiceListBinding implements ViewBinding {
   public final ConstraintLayout root;
   public final Barrier barrier;
   public final BottomSheetHandleBar handleBar;
   public final CircularProgressIndicator progressIndicator;
   public final RecyclerView list;
   public final View emptyView;
   /**
    * Its views are resolved inside the embedded favorite row, not under this root, so matching IDs
    * elsewhere on the screen do not satisfy it.
    */
   public final FavoriteItemBinding favoriteItem;
   public final SwipeRefreshLayout refreshLayout;
   public final MaterialButton actionButton;
   public final TextView statusText;
   public final TextView footerText;
   public final TextView titleText;
   public final TextView subtitleText;

   public ServiceListBinding(ConstraintLayout root, Barrier barrier, BottomSheetHandleBar handleBar, CircularProgressIndicator progressIndicator, RecyclerView list, View emptyView, FavoriteItemBinding favoriteItem, SwipeRefreshLayout refreshLayout, MaterialButton actionButton, TextView statusText, TextView footerText, TextView titleText, TextView subtitleText) {
      this.root = root;
      this.barrier = barrier;
      this.handleBar = handleBar;
      this.progressIndicator = progressIndicator;
      this.list = list;
      this.emptyView = emptyView;
      this.favoriteItem = favoriteItem;
      this.refreshLayout = refreshLayout;
      this.actionButton = actionButton;
      this.statusText = statusText;
      this.footerText = footerText;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.root;
   }

   public static ServiceListBinding bind(View rootView) {
      // id tracks the lookup in progress so that the throw after the nested ifs can name the
      // missing view; for example, a layout with no refresh layout leaves id at
      // ViewIds.refreshLayout.
      int id = ViewIds.barrier;
      Barrier barrier = ViewBindings.<Barrier>findChildViewById(rootView, id);
      if (barrier != null) {
         id = ViewIds.handleBar;
         BottomSheetHandleBar handleBar = ViewBindings.<BottomSheetHandleBar>findChildViewById(rootView, id);
         if (handleBar != null) {
            id = ViewIds.progressIndicator;
            CircularProgressIndicator progressIndicator = ViewBindings.<CircularProgressIndicator>findChildViewById(rootView, id);
            if (progressIndicator != null) {
               id = ViewIds.list;
               RecyclerView list = ViewBindings.<RecyclerView>findChildViewById(rootView, id);
               if (list != null) {
                  id = ViewIds.emptyView;
                  // Fetched without a type argument, so any view type is accepted as long as the
                  // ID exists.
                  View emptyView = ViewBindings.findChildViewById(rootView, id);
                  if (emptyView != null) {
                     id = ViewIds.favoriteItem;
                     View favoriteItemView = ViewBindings.findChildViewById(rootView, id);
                     if (favoriteItemView != null) {
                        // If the row lacks any of its own ten views, of throws here with that
                        // inner ID, and the error at the end of this method is never reached.
                        FavoriteItemBinding favoriteItem = FavoriteItemBinding.of(favoriteItemView);
                        id = ViewIds.refreshLayout;
                        SwipeRefreshLayout refreshLayout = ViewBindings.<SwipeRefreshLayout>findChildViewById(rootView, id);
                        if (refreshLayout != null) {
                           id = ViewIds.actionButton;
                           MaterialButton actionButton = ViewBindings.<MaterialButton>findChildViewById(rootView, id);
                           if (actionButton != null) {
                              id = ViewIds.statusText;
                              TextView statusText = ViewBindings.<TextView>findChildViewById(rootView, id);
                              if (statusText != null) {
                                 id = ViewIds.footerText;
                                 TextView footerText = ViewBindings.<TextView>findChildViewById(rootView, id);
                                 if (footerText != null) {
                                    id = ViewIds.titleText;
                                    TextView titleText = ViewBindings.<TextView>findChildViewById(rootView, id);
                                    if (titleText != null) {
                                       id = ViewIds.subtitleText;
                                       TextView subtitleText = ViewBindings.<TextView>findChildViewById(rootView, id);
                                       if (subtitleText != null) {
                                          // Runs only once all twelve lookups and the nested
                                          // binding have succeeded; the cast throws
                                          // ClassCastException if rootView is not a
                                          // ConstraintLayout.
                                          return new ServiceListBinding((ConstraintLayout)rootView, barrier, handleBar, progressIndicator, list, emptyView, favoriteItem, refreshLayout, actionButton, statusText, footerText, titleText, subtitleText);
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached after any failed outer lookup; getResourceName supplies the readable ID used in
      // the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
