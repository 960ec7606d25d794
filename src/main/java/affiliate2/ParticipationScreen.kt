/*
 * Binds the participation layout to the MVI view model. The init block fills the fixed details
 * once from the participation, and render updates only the leave button and the loading indicator
 * from each state. A tap on leave goes through the navigation's confirmation dialog, and only a
 * confirmed tap pushes LeaveProgramAction onto the relay that the view model reads as its action
 * stream. Effects that come back become navigation calls: a message on success and an error dialog
 * otherwise.
 */
package affiliate2

import affiliate.AffiliateProgram.AffiliateProgramType
import affiliate.AffiliateProgramParticipation
import affiliate2.ParticipationAction.LeaveProgramAction
import affiliate2.ParticipationEvent.LeftProgramEvent
import android.view.View
import androidx.core.view.isVisible
import app.datetime.createDateTimeFormatter
import com.jakewharton.rxrelay2.PublishRelay
import app.ext.currentLocale
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.ui.applyInsets
import app.ui.setToolbarTitleAndAnnounce
import app.ui.setUpNavigation
import app.ui3.obtainLoadingView
import databinding.AffiliateParticipationBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.time.ZoneId
import java.time.ZonedDateTime

class ParticipationScreen(
  private val binding: AffiliateParticipationBinding,
  private val affiliateProgram: AffiliateProgramParticipation,
  private val navigation: AffiliateNavigation
) : Screen<ParticipationState, ParticipationAction, ParticipationEvent> {

  /**
   * A PublishRelay never terminates, so errors or completion never end the action stream; actions
   * sent before anyone subscribes are lost.
   */
  private val actionsRelay = PublishRelay.create<ParticipationAction>()
  override fun actionStream(): Observable<ParticipationAction> {
    return actionsRelay
  }

  private val loadingView = binding.root.obtainLoadingView(loadingInProgressAnnouncement = binding.root.context.getString(ResourceIds.loadingInProgress), loadingCompletedAnnouncement = "")

  /**
   * Built once and returned on every effectReaction call, while getDisposer makes a new reaction
   * on each call.
   */
  private val effectConsumer: Function<Observable<ParticipationEvent>, Disposable> = UiBinder.uiReaction(this::handleEffect)

  override fun effectReaction(): Function<Observable<ParticipationEvent>, Disposable> {
    return effectConsumer
  }

  override fun getDisposer(): Function<Observable<ParticipationState>, Disposable> {
    return UiBinder.uiReaction(this::render)
  }

  init {
    // Only the bottom padding takes the inset; the other sides keep their current padding.
    binding.root.applyInsets {
      binding.root.setPadding(
          binding.root.paddingLeft,
          binding.root.paddingTop,
          binding.root.paddingRight,
          it.insetBottom
      )
    }

    binding.toolbar.apply {
      setToolbarTitleAndAnnounce(
          affiliateProgram.program.name
      )
      setUpNavigation(
          this@ParticipationScreen::onBackClicked
      )
    }

    binding.tvProgramName.setText(affiliateProgram.program.name)

    binding.tvProgramType.setText(when(affiliateProgram.program.type) {
      AffiliateProgramType.SELF_PASS -> ResourceIds.selfPassLabel
      AffiliateProgramType.SELF_DISCOUNT -> ResourceIds.selfDiscountLabel
    })

    run {
      // Dates are shown in the device's default time zone and locale; with no startDate the value
      // and its label are both hidden.
      val dateTimeFormatter = createDateTimeFormatter(binding.root.context.currentLocale(), ZoneId.systemDefault())
      affiliateProgram.startDate?.let {
        val time = ZonedDateTime.ofInstant(it, ZoneId.systemDefault())
        binding.tvEnrollmentDate.setText(dateTimeFormatter.format(time))
        binding.tvEnrollmentDate.visibility = View.VISIBLE
        binding.tvEnrollmentDateLabel.visibility = View.VISIBLE
      } ?: kotlin.run {
        binding.tvEnrollmentDate.visibility = View.GONE
        binding.tvEnrollmentDateLabel.visibility = View.GONE
      }
    }

    // Email follows the same rule: a null email hides the field and its label.
    affiliateProgram.email?.let {
      binding.tvEmail.setText(it)
      binding.tvEmail.visibility = View.VISIBLE
      binding.tvEmailLabel.visibility = View.VISIBLE
    } ?: kotlin.run {
      binding.tvEmail.visibility = View.GONE
      binding.tvEmailLabel.visibility = View.GONE
    }

    binding.btLeaveProgram.setOnClickListener(this::onLeaveClicked)

  }

  private fun onBackClicked(v: View?) {
    navigation.goBack()
  }

  private fun onLeaveClicked(v: View) {
    // The relay only receives LeaveProgramAction if the user confirms in the dialog.
    navigation.confirmLeave(this::leaveProgramSelected)
  }

  private fun leaveProgramSelected() {
    actionsRelay.accept(LeaveProgramAction)
  }

  private fun handleEffect(effect: ParticipationEvent) {
    when (effect) {
      LeftProgramEvent -> {
        navigation.showMessage(binding.root.context.getString(ResourceIds.leftProgramMessage))
      }
      // Both error kinds share one title and differ only in message.
      GenericErrorEvent -> {
        navigation.showLeaveProgramDialog(ResourceIds.leaveProgramErrorTitle, ResourceIds.genericErrorMessage)
      }
      NetworkErrorEvent -> {
        navigation.showLeaveProgramDialog(ResourceIds.leaveProgramErrorTitle, ResourceIds.networkErrorMessage)
      }
    }
  }

  private fun render(state: ParticipationState) {
    // The button shows only when canLeaveProgram is true, which the view model sets for programs
    // with no enrollment verification.
    binding.btLeaveProgram.isVisible = state.canLeaveProgram

    loadingView.visibility = if (state.isLoading) View.VISIBLE else View.GONE
  }

}
