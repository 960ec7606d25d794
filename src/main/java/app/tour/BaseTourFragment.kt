/*
 * Hosts a paged tour: a ViewPager with one child router per TourItemModel, a tab indicator, and
 * next and skip buttons. onViewCreated builds the adapter, links the tabs and subscribes to a page
 * relay that first emits 0 and then each selected page. Every emission goes to bindPage, which
 * sets button and tab visibility, replaces the click subscriptions and lets the subclass style the
 * buttons through showPage. A click first notifies the TourNavigator, then runs the overridable
 * with-hook before this controller is popped. onDestroyView detaches the listener and clears both
 * subscription sets.
 */
package app.tour

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.ViewPager
import app.base.BaseBindingFragment
import app.ext.isAccessibilityServiceEnabled
import app.ext.removeRegexMatches
import injection.FragmentInjector
import app.tour.res.TourLayoutIds
import app.ui.applyEdgeToEdgeInsets
import app.ui.binding.TabsLayoutBinding
import app.ui6.PATTERN as pattern
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

/**
 * Only the first click on next or skip within 300 ms passes, so a double tap cannot advance two
 * pages.
 */
private const val TOUR_STEP_SELECTION_THROTTLE = 300L

/** Screen for displaying a start app tour. */
abstract class BaseTourFragment(args: Bundle? = null) : BaseBindingFragment<TabsLayoutBinding>(args), PageControls {
	
	/**
	 * Assigned by setupAdapter in onViewCreated before the page stream is subscribed, since
	 * bindPage reads its count.
	 */
	private lateinit var pagerAdapter: RouterPagerAdapter
	
	/**
	 * Should be set to true if you want the skip button to still be visible when
	 * reaching the last page
	 */
	var skipAllowed = false
	
	@LayoutRes override val layoutId: Int = TourLayoutIds.TOUR_PAGES
	
	override fun createBinding(view: View) = TabsLayoutBinding.bind(view)
	/**
	 * bindPage touches the skip button only while this is false, so when true the skip button
	 * keeps whatever visibility it has.
	 */
	open val isSkipAllowed: Boolean
		get() = skipAllowed
	
	abstract val tourItems: List<TourItemModel>
	
	abstract val navigator: TourNavigator
	
	/**
	 * One instance, so onDestroyView can remove the same listener that onViewCreated added.
	 */
	private val pageListener = PageChangeListener()
	/**
	 * Cleared rather than disposed, so the next onViewCreated can add subscriptions to it again.
	 */
	@get:JvmName("tourDisposables")
	protected val disposables = CompositeDisposable()
	
	/** Click subscriptions of the page buttons for the currently bound page. */
	private val pageClickDisposables = CompositeDisposable()
	
	private fun pop() {
		router.popController(this@BaseTourFragment)
	}
	
	/** Pops this screen from its router. */
	open fun popFromRouter() {
		
		pop()
		
	}
	
	/** Creates the pager adapter for the given tour items. */
	private fun setupAdapter(tourItemModels: List<TourItemModel>) {
		pagerAdapter = TourPagerAdapter(this, tourItemModels)
	}
	
	/**
	 * Each hook runs its continuation at once by default; an override may delay or wrap it, and if
	 * it never calls the continuation the page does not advance or the tour stays open.
	 */
	open fun withPageAction(page: Int, continuation: () -> Unit) = continuation()
	
	open fun withSkipAction(continuation: () -> Unit) = continuation()
	
	open fun withFinishAction(continuation: () -> Unit) = continuation()
	
	override fun onViewCreated(view: View, savedViewState: Bundle?) {
		super.onViewCreated(view, savedViewState)
		FragmentInjector.inject(this)
		setupAdapter(tourItems)
		
		// requireNotNull throws IllegalArgumentException if no binding exists after
		// super.onViewCreated.
		val binding = requireNotNull(binding)
			val root = binding.root

			// Top and bottom padding come from the accumulated insets; start and end padding stay
			// as they are.
			root.applyEdgeToEdgeInsets { insets ->
				val top = insets.accumulatedPaddingTop
				val bottom = insets.accumulatedPaddingBottom
				setPaddingRelative(
						paddingStart,
						top,
						paddingEnd,
						bottom
				)
			}

			with(binding.viewPager) {
			adapter = pagerAdapter
		}
			// Tabs are built from the adapter set just above; the loop below then calls
			// getTabAt(i)!!, which throws if a tour item has no tab.
			binding.tabLayout.setupWithViewPager(binding.viewPager)

			// Because of startWith(0), the first page is bound at once, before any selection event
			// arrives.
			pageListener.observePages()
					.subscribe({ currentPage -> bindPage(binding, currentPage) },
							{ err -> logPageError(throwable = err) })
					.addTo(disposables)

			// Add page content descriptions at runtime
			for (i in tourItems.indices) {
				val tourItemModel = tourItems[i]
				// Only items with a non-null content description resource get one.
				tourItemModel.contentDescription?.let { desc ->
					binding.tabLayout.getTabAt(i)!!.contentDescription =
							resources!!.getString(desc).removeRegexMatches(pattern = pattern)
				}
			}

			// Read once per view creation, so enabling an accessibility service later has no
			// effect until the view is recreated.
			val isAccessible = binding.root.context.isAccessibilityServiceEnabled()
			// Tabs are only clickable while an accessibility service is enabled
			for (item in binding.tabLayout.touchables) {
				item.isClickable = isAccessible
			}

			binding.viewPager.addOnPageChangeListener(pageListener)
	}
	
	override fun onDestroyView(view: View) {
		val binding = binding
		// The adapter is kept while the activity is changing configuration and cleared otherwise;
		// activity!! throws if the controller is detached.
		if (!activity!!.isChangingConfigurations) {
			binding?.viewPager?.adapter = null
		}
		
		binding?.viewPager?.removeOnPageChangeListener(pageListener)
		pageClickDisposables.clear()
		disposables.clear()
		super.onDestroyView(view)
	}
	
	private fun bindPage(binding: TabsLayoutBinding, currentPage: Int) {
		// With three items, only page 2 gives 2 == 3 - 1, so it alone counts as last.
		val isLastPage: Boolean = (currentPage == pagerAdapter.count - 1)
		if (!isSkipAllowed) {
			binding.skip.visibility = if (isLastPage) GONE else VISIBLE
		}
		binding.tabLayout.visibility = if (isLastPage) GONE else VISIBLE
	
		
		//announce current tab to accessibility services
		binding.tabLayout.getTabAt(currentPage)
				?.view?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
		
		// The buttons act only on the page bound last
		pageClickDisposables.clear()
		
		 // Each subscription captures this page's isLastPage and currentPage; since bindPage
		 // clears the previous ones first, a click always acts on the page bound last.
		 binding.next.clicks()
				.throttleFirst(TOUR_STEP_SELECTION_THROTTLE, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.subscribe { onNextClicked(isLastPage,currentPage, binding) }
				.addTo(pageClickDisposables)
		
		 binding.skip.clicks()
				.throttleFirst(TOUR_STEP_SELECTION_THROTTLE, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.subscribe { onSkipClicked() }
				.addTo(pageClickDisposables)
	
			// Runs after the default visibility is set, so the subclass's changes win.
			showPage(
					page = currentPage,
					isLastPage = isLastPage,
					nextButton = binding.next,
					skipButton = binding.skip
			)
		
	}
	
	
	
	private fun logPageError(throwable: Throwable) {
		logger.error(throwable) { "currentPage stream onError." }
	}
	
	
	/**
	 * On the last page the navigator is told before the finish hook runs, even if that hook never
	 * calls finishTour.
	 */
	private fun onNextClicked(isLastPage: Boolean,currentPage: Int, binding: TabsLayoutBinding) {
		if (isLastPage) {
			navigator.onTourFinished()
			withFinishAction { finishTour() }
		} else {
			withPageAction(currentPage) {advancePage(binding, currentPage)
			}
		}
	}
	
	
	private fun onSkipClicked() {
		navigator.onTourSkipped()
		withSkipAction { closeTour() }
	}
	
	/**
	 * setCurrentItem fires onPageSelected, which feeds the relay and so binds the next page.
	 */
	private fun advancePage(binding: TabsLayoutBinding, currentPage: Int) {
		binding.viewPager.setCurrentItem(currentPage + 1)
	}
	
	private fun closeTour() {
		popFromRouter()
	}
	
	
	private fun finishTour() {
		popFromRouter()
	}
	
	/** Subject that relays currently visible pages. */
	private inner class PageChangeListener : ViewPager.OnPageChangeListener {
		
		/**
		 * The relay never terminates and does not replay, so a subscriber misses earlier pages,
		 * which is why observePages starts with 0.
		 */
		private val pageSubject = PublishRelay.create<Int>()
		
		override fun onPageSelected(position: Int) = pageSubject.accept(position)
		
		/** NoOp impl. */
		override fun onPageScrolled(
				position: Int,
				positionOffset: Float,
				positionOffsetPixels: Int
				) = Unit
		
		/** NoOp impl. */
		override fun onPageScrollStateChanged(state: Int) = Unit
		
		fun observePages(): Observable<Int> = pageSubject.startWith(0)
	}
	
	/** Simple `ViewPager` adapter that shows a [TourFragment] per tour item. */
	private inner class TourPagerAdapter(
		host: Controller,
		val tourItemModels: List<TourItemModel>
	) : RouterPagerAdapter(host) {
		
		override fun getCount(): Int = tourItemModels.size
		
		/**
		 * A root is set only when the router is empty, so a router that already has a root keeps
		 * its TourFragment.
		 */
		override fun configureRouter(router: Router, position: Int) {
			if (!router.hasRootController()) {
				router.setRoot(RouterTransaction.with(TourFragment(tourItemModels[position])))
			}
		}
	}
}
