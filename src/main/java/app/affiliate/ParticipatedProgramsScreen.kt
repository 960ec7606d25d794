/*
 * Drives the affiliate program participation screen as an MVI screen. The framework pushes state
 * into renderState, which redraws the whole view each time, and effects go through handleEffect as
 * snackbars or error dialogs. User actions reach the framework only through eventRelay, and only
 * the sync error retry emits one. List item and action button taps go straight to the navigation
 * object. Insets, toolbar and list setup run once, in init.
 */
package app.affiliate

import com.jakewharton.rxrelay2.PublishRelay
import androidx.core.view.ViewCompat
import affiliate.AffiliateProgramParticipation
import app.affiliate.ui.ParticipatedAffiliateProgramListItem
import android.view.View
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import databinding.AffiliateProgramFragmentBinding
import ext.isReduceMotionEnabled as isReducedMotionEnabled
import io.reactivex.Observable
import listadapter.ItemAdapter
import com.xwray.groupie.Item as Wrapper
import app.affiliate.ConfigurationNotAvailableEvent as SyncError
import app.affiliate.ConfigurationErrorEvent as SearchRouteAction
import app.mvi.Screen
import app.mvi.UiBinder
import dk.velrilia.projects.dart.R
import app.ui.InsetsAccumulator
import app.ui.applyInsets
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation

class ParticipatedProgramsScreen(
    private val binding: AffiliateProgramFragmentBinding,
    private val navigation: AffiliateProgramsView
) : Screen<AffiliateProgramsState, AffiliateProgramsAction, AffiliateProgramsEffect> {

    /**
     * Shared state: init attaches this adapter to the RecyclerView, and renderState replaces its
     * items on each render that has a non-empty list.
     */
    private val adapter = ItemAdapter<Wrapper<*>>()

    override fun actionStream(): Observable<AffiliateProgramsAction> = events

    override fun effectReaction() = effects

    /**
     * Each state emission is routed to renderState, so every render must set all the views it
     * touches and not rely on the previous render.
     */
    override fun getDisposer() = UiBinder.uiReaction(::renderState)

    /**
     * A PublishRelay never terminates, and it drops values accepted before anyone subscribes, so
     * retry taps are only seen once actionStream is subscribed.
     */
    private val eventRelay = com.jakewharton.rxrelay2.PublishRelay.create<AffiliateProgramsAction>()
    private val events: Observable<AffiliateProgramsAction> = eventRelay

    private val effects = UiBinder.uiReaction<AffiliateProgramsEffect>(::handleEffect)

    init {
        // Only bottom padding is applied from the accumulated insets, so content clears the bottom
        // system bars.
        binding.root.applyInsets { applyWindowInsets(this, it) }

        binding.toolbar.setToolbarTitleRes(R.string.title_affiliate_program)
        binding.toolbar.setUpNavigation(::onToolbarNavigationClicked)

        with(binding.rvParticipatedProgramList) {
            adapter = this@ParticipatedProgramsScreen.adapter
            layoutManager = LinearLayoutManager(context)
            // When reduced motion is on, removing the item animator makes list replacements appear
            // without change animations.
            if (context.isReducedMotionEnabled()) {
                itemAnimator = null
            }
        }
    }

    private fun applyWindowInsets(view: View, insets: InsetsAccumulator) {
        binding.root.updatePadding(bottom = insets.insetBottom)
    }

    private fun onToolbarNavigationClicked(view: View?) {
        navigation.navigateBack()
    }

    /**
     * Used as an expression, this when must cover every effect, so a new effect type needs a
     * branch here.
     */
    private fun handleEffect(effect: AffiliateProgramsEffect) = when (effect) {
        AffiliateProgramsEffect.ShowSyncError -> {
            // An indefinite snackbar stays until dismissed or tapped, and its action re-requests
            // the participated programs.
            Snackbar.make(binding.root, R.string.error_sync, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.error_sync_action) { onRetryClicked(it) }
                .show()
        }
        SyncError -> navigation.showError(R.string.action_dialog_error_dismiss, R.string.error_sync)
        SearchRouteAction -> navigation.showError(R.string.action_dialog_error_dismiss, R.string.error_action)
    }

    private fun onRetryClicked(view: View) {
        eventRelay.accept(AffiliateProgramsAction.RefreshParticipatedPrograms)
    }

    private fun renderState(state: AffiliateProgramsState) {
        // The progress bar is set apart from the list branches, so a stale list can stay visible
        // while loading.
        binding.progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE

        when {
            // Null means nothing has loaded yet, so both the list and the empty text are hidden;
            // an empty list shows only the empty text.
            state.participatedPrograms == null -> {
                binding.tvParticipatedProgramsEmptyDescription.visibility = View.GONE
                binding.rvParticipatedProgramList.visibility = View.GONE
            }
            state.participatedPrograms.isEmpty() -> {
                binding.tvParticipatedProgramsEmptyDescription.visibility = View.VISIBLE
                binding.rvParticipatedProgramList.visibility = View.GONE
            }
            else -> {
                // Items are rebuilt from the state on each render, each wired to onProgramClicked.
                adapter.set(state.participatedPrograms
                    .map { program -> ParticipatedAffiliateProgramListItem.create(program, ::onProgramClicked) })
                binding.tvParticipatedProgramsEmptyDescription.visibility = View.GONE
                binding.rvParticipatedProgramList.visibility = View.VISIBLE
            }
        }

        // A null action only disables the button and keeps whatever label and listener the last
        // render set; the other branches set a new label and listener on every render.
        when (state.enrollButtonAction) {
            null -> {
                binding.actionButton.isEnabled = false
            }
            AffiliateProgramsState.EnrollButtonAction.NAV_TO_EMAIL_INPUT -> {
                binding.actionButtonLabel.setText(R.string.button_action_request_approval)
                binding.actionButton.setOnClickListener(::onFirstActionClicked)
                binding.actionButton.isEnabled = true
            }
            AffiliateProgramsState.EnrollButtonAction.NAV_TO_AVAILABLE_PROGRAMS -> {
                binding.actionButtonLabel.setText(R.string.button_action_enroll_in_affiliate_program)
                binding.actionButton.setOnClickListener(::onSecondActionClicked)
                binding.actionButton.isEnabled = true
            }
        }

        // Gives accessibility services a loading description while loading, and clears it with
        // null once loading ends.
        ViewCompat.setStateDescription(
            binding.loadingAnnouncement,
            if (state.isLoading) binding.root.context.getString(R.string.a11y_loading) else null
        )
    }

    private fun onProgramClicked(program: AffiliateProgramParticipation) {
        navigation.navigateToProgramDetails(program)
    }

    private fun onFirstActionClicked(view: View) {
        navigation.navigateToEnrollment()
    }

    private fun onSecondActionClicked(view: View) {
        navigation.navigateToProgramsList()
    }
}
