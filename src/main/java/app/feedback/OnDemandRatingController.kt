/*
 * Shows a rating screen for an on-demand booking, then tracks analytics and navigates when the
 * user skips or submits a review. The injected view model is bound to a presenter in
 * onViewCreated, and its effects are routed to handleViewState. Both skipRating and
 * handleViewState support two navigation systems. A navigation-component NavController is used
 * when findNavControllerForFragment returns one; otherwise the Conductor router from
 * navigation.navController is used, and journey details is found by the tag "JalbeNixController".
 * In each system the outcome depends on whether journey details is in the back stack and on a flag
 * (navigateToHome or isBookingLastLeg).
 */
package app.feedback

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import com.bluelinelabs.conductor.RouterTransaction
import androidx.navigation.PopUpToBuilder
import android.content.Context
import android.os.Bundle
import android.view.View
import app.bundle.BundleBuilder
import app.base.BaseViewController
import app.conductor.nav.findNavControllerForFragment
import app.conductor.nav.getRouteFromDeepLink
import app.conductor.nav.setNavigationResultX
import app.conductor.nav.setSlideNavAnimations
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import injection.inject
import app.ext.hideSoftKeyboard
import app.journey.navigation.Review
import app.journey.navigation.ReviewRoute
import app.mvi.UiBinder
import app.nav.JourneyDetailsNavDirection
import app.ondemandui.LayoutIds
import app.resources.ResourceIds
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.ui6.BottomNavigationFactory
import com.velrilia.mobility.app.confirmation.ConfirmationController
import mg.ConfirmationRoute
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import mu.KotlinLogging
import navigation.NavigationHost
import st.e_2

class OnDemandRatingController : BaseViewController,
	RatingNavigationListener {

	/**
	 * Set in both constructors from ReviewRoute.returnResultToRoute(args) and may be null; when it
	 * is null, a submitted review sets no navigation result.
	 */
	private val bookingId: String?
	internal lateinit var viewComponentFactory: RatingViewComponent.Factory
	/**
	 * Its initialization state is the marker onContextAvailable uses to tell whether injection
	 * already ran.
	 */
	internal lateinit var viewModel: ReviewJourneyViewModel
	lateinit var bottomNavigationFactory: BottomNavigationFactory
	lateinit var navigation: NavigationHost
	lateinit var analyticsTracker: Tracker

	/**
	 * Stores the given id under "key.bookingId", which getBookingId reads first; the bookingId
	 * field itself is still derived through ReviewRoute.returnResultToRoute.
	 */
	@e_2 constructor(bookingId: String) : super(
		BundleBuilder(
			Bundle()
		)
			.putString(
				"key.bookingId",
				bookingId
			)
			.build()
	) {
		this.bookingId = ReviewRoute.returnResultToRoute(args)
	}

	constructor(
		args: Bundle
	) : super(
		args
	) {
		this.bookingId = ReviewRoute.returnResultToRoute(args)
	}

	override val layoutId: Int = LayoutIds.onDemandRating

	/**
	 * Tracks the skip and hides the keyboard before leaving. With a NavController, the home case
	 * only applies when the current entry is journey details. In that case the Conductor stack is
	 * replaced by the bottom navigation alone; any other case pops. Without one, the Conductor
	 * back stack is searched for the journey details tag instead. A hit in the home case resets
	 * the stack to the bottom navigation with a fade, and any other case pops this controller.
	 */
	override fun skipRating(navigateToHome: Boolean) {

		analyticsTracker.trackEvent(
			"RatingSkip"
		)

		view.hideSoftKeyboard()

		val navController = findNavControllerForFragment()


		if (navController != null) {
			// Null when there is no current entry; the == true check below treats that as not
			// journey details.
			val currentIsJourneyDetails: Boolean? = navController
				.currentBackStackEntry?.let {
					it.destination.route == JourneyDetailsNavDirection.route
				}

			if (navigateToHome) {
				if (currentIsJourneyDetails == true) {
					val bottomNavigation = bottomNavigationFactory.create()
					val router = navigation.navController
					// The single transaction becomes the whole stack, and the null handler means
					// the swap itself has no change animation.
					router?.setBackstack(
						listOf(
							RouterTransaction.with(
								bottomNavigation
							)
								.tag(
									"BottomNavigationController"
								)
								.pushChangeHandler(
									HorizontalChangeHandler()
								)
								.popChangeHandler(
									VerticalChangeHandler()
								)
						),
						null
					)
				}
				else {
					navController.popBackStack()
				}
			}
			else {
				navController.popBackStack()
			}
		}
		else {
			val router = navigation.navController
			val backstack = router?.backstack
			val journeyDetailsIndex = backstack
				?.indexOfFirst {
					it.tag() == "JalbeNixController"
				}
				?: -1

			// The index is only used as a found or not-found flag on this path; its position does
			// not matter.
			if (navigateToHome) {
				if (journeyDetailsIndex != -1) {
					val bottomNavigation = bottomNavigationFactory.create()
					val homeRouter = navigation.navController
					homeRouter?.setBackstack(
						listOf(
							RouterTransaction.with(
								bottomNavigation
							)
								.tag(
									"BottomNavigationController"
								)
								.pushChangeHandler(
									HorizontalChangeHandler()
								)
								.popChangeHandler(
									VerticalChangeHandler()
								)
						),
						FadeChangeHandler()

					)
				}
				else {
					val popRouter = navigation.navController
					popRouter?.popController(
						this
					)
				}
			}
			else {
				val popRouter = navigation.navController
				popRouter?.popController(
					this
				)
			}
		}
	}

	/**
	 * Presenter and subscriptions are tied to getDisposables(), so they live only as long as that
	 * container.
	 */
	override fun onViewCreated(
		view: View, savedViewState: Bundle?
	) {

		super.onViewCreated(
			view, savedViewState
		)

		val presenter = viewComponentFactory.attach(
			view, getDisposables()
		)

		getDisposables().add(
			viewModel.bind(
				presenter
			)
		)

		getDisposables().plusAssign(
			viewModel
				.subscribeEffects(
					UiBinder.uiReaction {
						// The controller is passed explicitly because handleViewState lives in the
						// companion object and has no receiver.
						handleViewState(
							view, this@OnDemandRatingController, it
						)
					}
				)
		)
	}

	override fun onAttach(
		view: View
	) {

		super.onAttach(
			view
		)

		// activityOrThrow throws when no activity is attached.
		analyticsTracker.trackEventOnActivity(
			activityOrThrow,
			"nav_ondemand_feedback"
		)
	}

	override fun onContextAvailable(
		context: Context
	) {
		// Inject dependencies only once
		if (!::viewModel.isInitialized) {
			inject(
				this
			)
		}
	}

	/**
	 * Falls back to ReviewRoute.journeyId(args) when the bundle has no "key.bookingId", as can
	 * happen with the Bundle constructor.
	 */
	fun getBookingId() = args.getString("key.bookingId")
		?: ReviewRoute.journeyId(args)

	companion object {

		// Only ReviewSubmitted does work. It hides the keyboard, tracks a rating event and then
		// navigates to a confirmation screen. With a NavController it also sets a navigation
		// result and returns early. Otherwise it notifies the target controller and updates the
		// Conductor router.
		private fun handleViewState(
			view: View,
			controller: OnDemandRatingController,
			effect: FeedbackEffect
		) {
			when (effect) {

				is FeedbackEffect.ReviewSubmitted -> {

					view.hideSoftKeyboard()

					val comments = effect.comments
					val hc = !comments.isNullOrBlank()
					val hb = effect.hasFeedback

					// Example: comments "Nice" with hasFeedback true gives
					// "OnDemandRatingWithCommentWithFeedback". Whitespace-only comments with
					// hasFeedback false gives "OnDemandRatingWithoutComment", since blank counts
					// as no comment.
					val trackName = if (hc || hb) {
						when {
							hc && !hb -> "OnDemandRatingWithComment"
							hc && hb -> "OnDemandRatingWithCommentWithFeedback"
							!hc && hb -> "OnDemandRatingWithoutCommentWithFeedback"
							else -> ""
						}
					}
					else {
						"OnDemandRatingWithoutComment"
					}

					// The rating is sent as a double parameter named "value" alongside the event
					// name chosen above.
					controller.analyticsTracker.trackEventWithParameters(
						trackName,
						listOf(
							TrackingParameter.FACTORY.createDoubleParameter(
								"value",
								effect.rating
							)
						)
					)

					val navController = controller.findNavControllerForFragment()

					// The early return below means the Conductor branch further down runs only
					// when no NavController is found.
					if (navController != null) {
						val bookingId = controller.bookingId

						//Set the navigation result so that it gets propagated to the caller
						bookingId?.let {
							// The caller receives Review(rating, comments) under the key
							// "ReviewResult"; the raw comments are passed, even when blank.
							view.setNavigationResultX(
								it,
								Review(
									effect.rating,
									comments
								),
								"ReviewResult"
							)
						}
						val backStack = navController.currentBackStack.value
						// Searches the whole back stack, unlike skipRating, which only checks the
						// current entry.
						val journeyDetailsEntry = backStack.lastOrNull {
							it.destination.route == JourneyDetailsNavDirection.route
						}

						// Last leg with journey details present replaces the Conductor stack with
						// the bottom navigation plus a confirmation on top. Without journey
						// details, it navigates to the confirmation route and pops up to the
						// deep-link route inclusively.
						if (effect.isBookingLastLeg) {
							if (journeyDetailsEntry != null) {
								val bottomNavigation = controller.bottomNavigationFactory.create()
								val router = controller.navigation.navController
								router?.setBackstack(
									listOf(
										RouterTransaction.with(
											bottomNavigation
										)
											.tag(
												"BottomNavigationController"
											)
											,
										RouterTransaction.with(
											ConfirmationController(
												header = controller.resourcesOrThrow
													.getString(ResourceIds.ratingConfirmation)
											)
										)
											.pushChangeHandler(
												HorizontalChangeHandler()
											)
											.popChangeHandler(
												VerticalChangeHandler()
											)
									),
									null
								)
							}
							else {
								navController.navigate(
									ConfirmationRoute(
										controller.resourcesOrThrow.getString(
											ResourceIds.ratingConfirmation
										)
									)
										.route,
									navOptions
										{
											bookingPopUpOptions(
												controller, this
											)
										}
								)
							}
						}
						else {
							// Popping up to journey details non-inclusively keeps journey details
							// directly beneath the confirmation screen.
							if (journeyDetailsEntry != null) {
								navController.navigate(
									ConfirmationRoute(
										controller.resourcesOrThrow.getString(
											ResourceIds.ratingConfirmation
										)
									)
										.route,
									navOptions
										{
											homePopUpOptions(
												this
											)
										}
								)
							}
							else {
								navController.navigate(
									ConfirmationRoute(
										controller.resourcesOrThrow.getString(
											ResourceIds.ratingConfirmation
										)
									)
										.route,
									navOptions
										{
											bookingPopUpOptionsFallback(
												controller, this
											)
										}
								)
							}
						}

						return
					}

					val logger =
						KotlinLogging.logger {}

					val target = controller
						.targetController

					// Ends up null both when there is no target and when the target is not a
					// RatingListener; either way no callback is made.
					val listener: RatingListener?

					if (target == null) {
						listener = null
					}
					else if (target is RatingListener) {
						listener = target
					}
					else {
						logger
							.warn {
								"$target does not implement interface of type=${RatingListener::class.java}"
							}
						listener = null
					}

					if (listener == null) {
						logger
							.debug {
								"$controller targetController was null"
							}
					}

					listener
						?.onRatingSubmitted(
							effect.rating,
							effect.comments
						)

					val router = controller.navigation.navController
					val backstack = router?.backstack
					// -1 covers both a missing JalbeNixController tag and a null router.
					val journeyDetailsIndex = backstack
						?.indexOfFirst {
							it.tag() == "JalbeNixController"
						}
						?: -1

					// Mirrors the NavController branch with Conductor calls, using the tagged
					// index in place of a route lookup.
					if (effect.isBookingLastLeg) {
						if (journeyDetailsIndex != -1) {
							val bottomNavigation = controller.bottomNavigationFactory.create()
							val homeRouter = controller.navigation.navController
							homeRouter?.setBackstack(
								listOf(
									RouterTransaction.with(
										bottomNavigation
									)
										.tag(
											"BottomNavigationController"
										)
										,
									RouterTransaction.with(
										ConfirmationController(
											header = controller.resourcesOrThrow
												.getString(ResourceIds.ratingConfirmation)
										)
									)
										.pushChangeHandler(
											HorizontalChangeHandler()
										)
										.popChangeHandler(
											VerticalChangeHandler()
										)
								),
								FadeChangeHandler()
							)
						}
						else {
							val pushRouter = controller.navigation.navController
							// Swaps this rating controller for the confirmation, so going back
							// from the confirmation returns to whatever was below the rating
							// screen.
							pushRouter?.replaceTopController(
								RouterTransaction.with(
									ConfirmationController(
										header = controller.resourcesOrThrow
											.getString(ResourceIds.ratingConfirmation)
									)
								)
									.pushChangeHandler(
										HorizontalChangeHandler()
									)
									.popChangeHandler(
										VerticalChangeHandler()
									)
							)
						}
					}
					else {
						if (journeyDetailsIndex != -1) {
							// Keeps the entries up to and including the journey details entry and
							// drops everything above it. For example, index 2 keeps entries 0, 1
							// and 2, then the confirmation is appended. requireNotNull throws if the
							// router or its back stack is null.
							val list = requireNotNull(
								controller.navigation.navController
									?.backstack
									?.subList(
										0, journeyDetailsIndex + 1
									)
							)

							// Appending after the kept entries puts the confirmation directly on
							// top of journey details.
							list
								.add(
									RouterTransaction.with(
										ConfirmationController(
											header = controller
												.resourcesOrThrow
												.getString(ResourceIds.ratingConfirmation)
										)
									)
										.pushChangeHandler(
											HorizontalChangeHandler()
										)
										.popChangeHandler(
											VerticalChangeHandler()
										)
								)

							val backstackRouter = controller.navigation.navController
							backstackRouter?.setBackstack(
								list,
								FadeChangeHandler()

							)
						}
						else {
							val pushRouter = controller.navigation.navController
							pushRouter?.replaceTopController(
								RouterTransaction.with(
									ConfirmationController(
										header = controller.resourcesOrThrow
											.getString(ResourceIds.ratingConfirmation)
									)
								)
									.pushChangeHandler(
										HorizontalChangeHandler()
									)
									.popChangeHandler(
										VerticalChangeHandler()
									)
							)
						}
					}
				}

				is FeedbackEffect.NavigationEffect -> when (effect) {
					// Both navigation effects are accepted but do nothing in this controller.
					FeedbackEffect.NavigationEffect.OpenStore -> {}
					FeedbackEffect.NavigationEffect.CloseScreen -> {}
				}
			}
		}

		// Used for the last-leg case without journey details. It pops back to, and including, the
		// deep-link route and applies slide animations. requireNotNull throws
		// IllegalArgumentException when getRouteFromDeepLink returns null.
		private fun bookingPopUpOptions(
			controller: OnDemandRatingController, navOptions: NavOptionsBuilder
		) {
			val s: String = requireNotNull(
				controller
					.getRouteFromDeepLink()
			)
			navOptions.popUpTo(
				s
			) {
				popUpToInclusive(
					this
				)
			}
			navOptions.setSlideNavAnimations()
		}

		private fun popUpToInclusive(
			popUpTo:
			PopUpToBuilder
		) {
			popUpTo.inclusive = true
		}

		// Pops down to journey details but keeps that entry, then applies slide animations.
		private fun homePopUpOptions(
			navOptions: NavOptionsBuilder
		) {
			navOptions.popUpTo(
				JourneyDetailsNavDirection.route
			) {
				popUpToExclusive(
					this
				)
			}
			navOptions.setSlideNavAnimations()
		}

		private fun popUpToExclusive(
			popUpTo: PopUpToBuilder
		) {
			popUpTo.inclusive = false
		}

		// Same settings as bookingPopUpOptions; used when it is not the last leg and there is no
		// journey details entry.
		private fun bookingPopUpOptionsFallback(
			controller: OnDemandRatingController,
			navOptions: NavOptionsBuilder
		) {
			val s: String = requireNotNull(
				controller
					.getRouteFromDeepLink()
			)
			navOptions.popUpTo(
				s
			) {
				popUpToInclusiveFallback(
					this
				)
			}
			navOptions.setSlideNavAnimations()
		}

		private fun popUpToInclusiveFallback(
			popUpTo: PopUpToBuilder
		) {
			popUpTo.inclusive = true
		}
	}

	/**
	 * Static helpers that expose the booking id and this controller as its
	 * RatingNavigationListener to outside code.
	 */
	abstract class ControllerAccessors {
		companion object {
			fun bookingIdOf(
				controller: OnDemandRatingController
			) = controller.getBookingId()

			fun navigationOf(
				controller: OnDemandRatingController
			): RatingNavigationListener = controller
		}
	}

	/**
	 * Implemented by the target controller in the Conductor path; it receives the rating and the
	 * comments exactly as the effect carries them, possibly null.
	 */
	@e_2
	interface RatingListener {
		fun onRatingSubmitted(rating: Double, comments: String?)
	}

	/**
	 * Dagger Android injector type for this controller, with an abstract factory for building it.
	 */
	interface ControllerSubcomponent : AndroidInjector<OnDemandRatingController> {
		abstract class ControllerSubcomponentBuilder : AndroidInjector.Factory<OnDemandRatingController>
	}
}
