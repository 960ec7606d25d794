/*
 * Binds the agreements pager screen to the MVI loop. State shows or hides the loading view and,
 * the first time agreements arrive, builds the page adapter through the navigator. Events become a
 * confirm dialog, an error snackbar or a navigator result. The relay is exposed as the action
 * stream. The init block sets insets and the toolbar, and updatePageButton switches the action
 * button between Next and Done.
 */
package agreement

import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.agreement.toOnDemandAgreementUi
import app.agreements.databinding.AgreementPagerBinding
import app.ext.announce
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.R
import app.ui.applyInsets
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleAndAnnounce
import app.ui3.obtainConstraintLoadingView
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class AgreementsPresenter(
    private val binding: AgreementPagerBinding,
    private val navigation: AgreementsNavigator,
    private val agreementIds: AgreementIds
) : Screen<AgreementsState, AgreementAction, AgreementsEvent> {

	private val intentRelay: PublishRelay<AgreementAction> = PublishRelay.create()

	override fun actionStream(): Observable<AgreementAction> = intentRelay

	private val context = binding.root.context

    private val loadingView = binding.root.obtainConstraintLoadingView(
            loadingInProgressAnnouncement = binding.root.context.getString(R.string.agreements_loading),
            loadingCompletedAnnouncement = "")
	private var adapter: PagerAdapter? = null

	override fun getDisposer() = UiBinder.uiReaction<AgreementsState> { state ->
			loadingView.visibility = if (state.loading) View.VISIBLE else View.GONE
			// The adapter is built only once, on the first state with agreements. Later states
			// never replace it.
			if (adapter == null && state.agreements.isNotEmpty()) {
				state.agreements
						.map { it.toOnDemandAgreementUi() }
						.apply {
							adapter = navigation.createAdapter(this)
						}
				binding.apply {
					viewPager.adapter = adapter
					tabLayout.setupWithViewPager(viewPager)
					viewPager.addOnPageChangeListener(pageChangeListener)
					// onPageSelected does not fire for the initial page, so the button is set for
					// page 0 here.
					updatePageButton(0)
				}
			}
		}

	override fun effectReaction() = UiBinder.uiReaction<AgreementsEvent> {
		when (it) {
			is AgreementsEvent.ShowConfirmation -> navigation.showConfirmDialog()
			is AgreementsEvent.Failed -> Snackbar.make(binding.root, R.string.agreements_submit_error, Snackbar.LENGTH_LONG).show()
			is AgreementsEvent.AgreementsSubmitted -> navigation.notifyResult(it.withSomeAgreementsNotAccepted)
		}
	}

	init {
		// Only the bottom padding takes the accumulated inset. The start, top and end padding stay
		// as they are.
		binding.root.applyInsets { insets -> setPaddingRelative(paddingStart, paddingTop, paddingEnd, insets.accumulatedPaddingBottom) }
		binding.toolbar.apply {
			// With more than one id, the tabs show and the toolbar gets a title. With a single id,
			// the tabs are hidden and the title is cleared, but the same text is still announced.
			if (agreementIds.ids.size > 1) {
				binding.tabLayout.visibility = View.VISIBLE
				setToolbarTitleAndAnnounce(this@AgreementsPresenter.context.getString(R.string.agreements_title))
			} else {
				binding.tabLayout.visibility = View.GONE
				title = null
				announce(this@AgreementsPresenter.context.getString(R.string.agreements_title))
			}
			setCloseNavigation { navigation.onDismiss() }
		}
	}

	private fun updatePageButton(currentPagePosition: Int) {
		// Example with 3 ids: positions 0 and 1 show Next, which moves to position plus one, and
		// position 2 shows Done, which calls navigation.onCancel. With 1 id, the first page
		// already shows Done.
		if (currentPagePosition == agreementIds.ids.size - 1) {
			binding.actionButton.setText(R.string.agreements_done)
			binding.actionButton.setOnClickListener { navigation.onCancel() }
		} else {
			binding.actionButton.setText(R.string.agreements_next)
			binding.actionButton.setOnClickListener { binding.viewPager.setCurrentItem(currentPagePosition + 1) }
		}
	}

	/**
	 * This property is initialized after the init block, so it must only be used from code that
	 * runs after construction, like the state reaction.
	 */
	private val pageChangeListener = object : ViewPager.OnPageChangeListener {
		override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

		override fun onPageScrollStateChanged(state: Int) {}

		override fun onPageSelected(position: Int) {
			updatePageButton(position)
		}
	}
}
