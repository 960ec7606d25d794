/*
 * Binds the available-programs screen to an MVI loop. Program clicks leave through actionStream as
 * ProgramClicked actions. Each State arriving through getDisposer either shows the loading view or
 * fills the list or the empty layout. One-shot events arriving through effectReaction become
 * ProgramEnrollmentView navigation calls or error dialogs. View setup runs in the constructor, so
 * the binding must already be inflated.
 */
package affiliate.available

import listadapter.AdapterItem
import listadapter.ItemAdapter
import affiliate.AffiliateProgram
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.affiliate.ui.AffiliateProgramListItem
import app.ext.isTablet
import app.ui3.LoadingView
import app.ui3.obtainLoadingView
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.R
import app.ui.applyInsets
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import databinding.AffiliateAvailableBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import com.jakewharton.rxrelay2.PublishRelay

internal class EnrollmentScreenPresenter(
    private val binding: AffiliateAvailableBinding,
    private val navigation: ProgramEnrollmentView,
) : Screen<State, ProgramEnrollmentAction, ProgramEnrollmentEvent> {

    /**
     * Backs actionStream; every list item's click callback pushes into this one relay, so items
     * built in earlier renders still feed the same stream.
     */
    private val actions: PublishRelay<ProgramEnrollmentAction> = PublishRelay.create()

    /**
     * One adapter is reused for every render; adapter.set swaps in the full item list on each
     * non-empty state.
     */
    private val adapter: ItemAdapter<AdapterItem> = ItemAdapter()

    /**
     * Built once with the presenter; the completed announcement is left empty.
     */
    private val statusView: LoadingView = binding.root.obtainLoadingView(
        loadingInProgressAnnouncement = binding.root.context.getString(R.string.affiliate_programs_loading),
        loadingCompletedAnnouncement = "",
    )

    init {
        with(binding) {
            // Only the bottom inset becomes padding, which keeps content above the bottom system
            // inset while the other paddings stay as laid out.
            root.applyInsets { insets ->
                root.setPadding(
                    root.paddingLeft,
                    root.paddingTop,
                    root.paddingRight,
                    insets.insetBottom
                )
            }
            toolbar.setToolbarTitleRes(R.string.affiliate_programs_available_title)
            // The toolbar's up action and the empty layout's change-email button both end in
            // navigateBack.
            toolbar.setUpNavigation { navigation.navigateBack() }
            rvAvailableProgramList.adapter = adapter
            rvAvailableProgramList.layoutManager = LinearLayoutManager(rvAvailableProgramList.context)
            if (rvAvailableProgramList.context.isTablet()) {
                // Dropping the item animator switches off item change animations on tablets only.
                rvAvailableProgramList.itemAnimator = null
            }
        }
    }

    // Created once and handed out on every request.
    private val eventReaction: Function<Observable<ProgramEnrollmentEvent>, Disposable> = handleEvents()

    override fun actionStream(): Observable<ProgramEnrollmentAction> = actions

    /**
     * Unlike effectReaction, this builds a new render function on every call.
     */
    override fun getDisposer(): Function<Observable<State>, Disposable> = renderState()

    override fun effectReaction(): Function<Observable<ProgramEnrollmentEvent>, Disposable> = eventReaction

    /**
     * The when has to cover every ProgramEnrollmentEvent subtype, so a new event type needs a
     * branch here. All five failure objects open a dialog with the same title, and GenericError
     * and ServerError share the generic message.
     */
    private fun handleEvents(): Function<Observable<ProgramEnrollmentEvent>, Disposable> = UiBinder.uiReaction { event ->
        when (event) {
            is ProgramEnrollmentEvent.EnrollmentOtpRequested -> {
                navigation.requestOtp(program = event.program, email = event.email)
            }

            GenericError -> {
                navigation.showDialog(R.string.affiliate_error_title, R.string.affiliate_error_generic)
            }

            NetworkError -> {
                navigation.showDialog(R.string.affiliate_error_title, R.string.affiliate_error_network)
            }

            InvalidEmail -> {
                navigation.showDialog(R.string.affiliate_error_title, R.string.affiliate_error_invalid_email)
            }

            EmailNotFound -> {
                navigation.showDialog(R.string.affiliate_error_title, R.string.affiliate_error_email_not_found)
            }

            ServerError -> {
                navigation.showDialog(R.string.affiliate_error_title, R.string.affiliate_error_generic)
            }

            is ProgramEnrollmentEvent.NavigateToProgramDetail -> {
                navigation.requestProgramDetail(event.program)
            }
        }
    }

    /**
     * While either flag is true, only the loading view changes, and the list or empty layout keeps
     * what the last idle state drew. For example, isLoadingPrograms false with isLoadingOtp true
     * still shows loading.
     */
    private fun renderState(): Function<Observable<State>, Disposable> = UiBinder.uiReaction { state ->
        val isLoading = state.isLoadingOtp || state.isLoadingPrograms

        if (!isLoading) {
            showPrograms(state.availablePrograms, state.canTryWithAnotherEmail)
            statusView.isVisible = false
        } else {
            statusView.isVisible = true
        }
    }

    private fun showPrograms(
        availablePrograms: List<AffiliateProgram>?,
        canTryWithAnotherEmail: Boolean,
    ) = with(binding) {
        // A null list and an empty list both take the empty branch.
        if (!availablePrograms.isNullOrEmpty()) {
            rvAvailableProgramList.isVisible = true
            layoutEmptyList.isVisible = false

            // Each item's callback emits ProgramClicked with the clicked value, so clicks leave
            // the presenter only through actionStream, never as direct navigation.
            val items = availablePrograms.map { affiliateProgram ->
                AffiliateProgramListItem(affiliateProgram) { actions.accept(ProgramEnrollmentAction.ProgramClicked(it)) }
            }
            adapter.set(items)
        } else {
            rvAvailableProgramList.isVisible = false
            layoutEmptyList.isVisible = true
            // canTryWithAnotherEmail chooses both the message and whether the change-email button
            // shows.
            if (canTryWithAnotherEmail) {
                btnChangeEmail.isVisible = true
                tvEmptyMessage.setText(R.string.affiliate_no_programs_try_another_email)
            } else {
                btnChangeEmail.isVisible = false
                tvEmptyMessage.setText(R.string.affiliate_no_programs)
            }
            btnChangeEmail.setOnClickListener { navigation.navigateBack() }
        }
    }
}
