/*
 * Renders one affiliate program and turns the view model's output into UI work. At construction it
 * fills the toolbar, name and type from the program and wires the back arrow and the join button.
 * Join clicks go out as UserAction.JoinProgram through actionStream. Events from effectReaction
 * become a message or an info dialog via AffiliateProgramNavigation, and each State sets the
 * loading view's visibility.
 */
package app.affiliate2

import com.jakewharton.rxrelay2.PublishRelay
import affiliate.AffiliateProgram
import android.view.View
import androidx.core.view.updatePadding
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.ui.applyInsets
import app.ui.setToolbarTitleAndAnnounce
import app.ui.setUpNavigation
import app.ui3.LoadingView
import app.ui3.obtainConstraintLoadingView
import databinding.AffiliateProgramDetailBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class AffiliateProgramPresenter(
    private val binding: AffiliateProgramDetailBinding,
    private val program: AffiliateProgram,
    private val navigation: AffiliateProgramNavigation
) : Screen<State, UserAction, ProgramEvent> {

  private val loadingView: LoadingView =
      binding.root.obtainConstraintLoadingView(
          loadingInProgressAnnouncement = binding.root.context.getString(ResourceIds.loading),
          loadingCompletedAnnouncement = ""
      )

  init {
    // The root's bottom padding follows the bottom inset that applyInsets reports.
    binding.root.applyInsets { insets ->
      binding.root.updatePadding(bottom = insets.insetBottom)
    }

    val toolbar = binding.toolbar
    toolbar.setToolbarTitleAndAnnounce(program.name)
    toolbar.setUpNavigation {
      navigation.onBack()
    }

    binding.programName.text = program.name

    // This when is an exhaustive expression over the program type, so a new enum value fails
    // compilation until it is mapped here.
    val type = when (program.type) {
      AffiliateProgram.AffiliateProgramType.SELF_DISCOUNT -> ResourceIds.affiliateProgramTypeSelfDiscount
      AffiliateProgram.AffiliateProgramType.SELF_PASS -> ResourceIds.affiliateProgramTypeSelfPass
    }
    binding.programType.setText(type)

    binding.joinButton.setOnClickListener {
      // The relay is read only when the button is clicked, and by then construction has
      // initialised the property declared below.
      actionRelay.accept(UserAction.JoinProgram)
    }
  }

  private val actionRelay = PublishRelay.create<UserAction>()

  override fun actionStream(): Observable<UserAction> = actionRelay

  override fun effectReaction(): Function<Observable<ProgramEvent>, Disposable> = UiBinder.uiReaction {
    // ProgramJoined shows the success text as a message. Each failure event opens an info dialog
    // with its own title and message resources.
    when (it) {
      ProgramEvent.ProgramJoined -> navigation.showMessage(binding.root.context.getString(ResourceIds.program_join_success))
      JoinFailed -> navigation.showInfoDialog(ResourceIds.info, ResourceIds.server_error)
      NetworkError -> navigation.showInfoDialog(ResourceIds.info, ResourceIds.networkError)
      AlreadyJoined -> navigation.showInfoDialog(ResourceIds.already_participated_dialog_header, ResourceIds.already_participated)
    }
  }

  /**
   * This builds a new reaction on every call.
   */
  override fun getDisposer(): Function<Observable<State>, Disposable> = UiBinder.uiReaction<State> { state ->
      loadingView.visibility = if (state.isLoading) View.VISIBLE else View.GONE
    }
}
