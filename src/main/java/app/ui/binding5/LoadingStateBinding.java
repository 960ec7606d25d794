package app.ui.binding5;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import res.ResourceIds;

/**
 * Holds the views of the loading state layout. All twelve fields are set together and none is null
 * once bind returns.
 */
public final class LoadingStateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout primaryContainer;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final LinearLayout secondaryContainer;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageViewBinding stateInclude;

  @NonNull
  public final Button retryButton;

  public LoadingStateBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull LinearLayout primaryContainer, @NonNull TextView primaryText,
      @NonNull LinearLayout secondaryContainer, @NonNull TextView secondaryText,
      @NonNull ProgressBar progressBar, @NonNull LottieAnimationView animationView,
      @NonNull FrameLayout overlayFrame, @NonNull TextView messageText,
      @NonNull ImageViewBinding stateInclude, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.primaryContainer = primaryContainer;
    this.primaryText = primaryText;
    this.secondaryContainer = secondaryContainer;
    this.secondaryText = secondaryText;
    this.progressBar = progressBar;
    this.animationView = animationView;
    this.overlayFrame = overlayFrame;
    this.messageText = messageText;
    this.stateInclude = stateInclude;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Finds each child in declaration order and gives up at the first absent one. A later missing
   * view is never reported while an earlier one is also missing.
   */
  @NonNull
  public static LoadingStateBinding bind(@NonNull View rootView) {
    // Always assigned just before its lookup. Moving an assignment after its lookup would make the
    // error name the previous view.
    int id;
    missingId: {
      id = ResourceIds.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.primaryContainer;
      LinearLayout primaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (primaryContainer == null) {
        break missingId;
      }

      id = ResourceIds.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ResourceIds.secondaryContainer;
      LinearLayout secondaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondaryContainer == null) {
        break missingId;
      }

      id = ResourceIds.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = ResourceIds.overlayFrame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = ResourceIds.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ResourceIds.stateInclude;
      // The include is found as a plain View and only then wrapped. Its own children are checked
      // inside ImageViewBinding.bind, not here.
      View stateInclude = ViewBindings.findChildViewById(rootView, id);
      if (stateInclude == null) {
        break missingId;
      }
      // The wrapped binding, not the raw include view, is what the stateInclude field stores.
      ImageViewBinding binding_stateInclude = ImageViewBinding.bind(stateInclude);

      id = ResourceIds.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new LoadingStateBinding((ConstraintLayout) rootView, actionButton, primaryContainer,
          primaryText, secondaryContainer, secondaryText, progressBar, animationView, overlayFrame,
          messageText, binding_stateInclude, retryButton);
    }
    // Resolves the failing ID to its resource name for the message. An ID unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
