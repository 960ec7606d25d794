/*
 * Signup profile screen built on NameZipController. The injected ProfileFormPresenter is handed to
 * the base class through createPresenter, so injection must finish before the base asks for it, or
 * the lateinit access throws. After the view is created, the title gets alternating styling. View
 * tracking also logs a "nav_signup" event. A saved profile is passed on to the target controller
 * only when that controller implements ProfileListener.
 */
package signup.profile

import android.os.Bundle
import android.view.View
import app.image.createAlternatingSpannableForView
import app.profile.NameZipController
import app.tracking.Tracker
import dagger.android.AndroidInjector
import javax.inject.Inject
import mu.KotlinLogging
import profile.model.UserProfileModel

class SignupProfileController2 : NameZipController {
    constructor() : super()

    constructor(args: Bundle) : super(args)

    interface Builder : AndroidInjector<SignupProfileController2> {
        abstract class BaseBuilder : AndroidInjector.Builder<SignupProfileController2>()
    }

    interface ProfileListener : NameZipController.ProcessingListener {
        fun onProfileCompleted(userProfileModel: UserProfileModel)
    }

    @Inject internal lateinit var signupProfileViewModel: ProfileFormPresenter
    @Inject internal lateinit var analyticsTracker: Tracker

    override fun onProfileSaved(userProfileModel: UserProfileModel) {
        // Logs when the target controller is missing or doesn't implement the listener
        val logger = KotlinLogging.logger {}
        // The target is cast only when its runtime class implements ProfileListener. Otherwise a
        // warning is logged, and the run block logs at debug whenever no listener results.
        val listener = targetController?.let { target ->
            if (ProfileListener::class.java.isAssignableFrom(target.javaClass)) {
                target as ProfileListener
            } else {
                logger.warn { "$target does not implement interface of type=${ProfileListener::class.java}" }
                null
            }
        } ?: run {
            logger.debug { "${this@SignupProfileController2} targetController was null" }
            null
        }
        // With no listener, the saved profile is not delivered anywhere.
        listener?.onProfileCompleted(userProfileModel)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Requires the controller to be attached, because resources is force-unwrapped.
        val text = resources!!.getString(app.resources.ResourceIds.signupProfileTitle)
        val textView = this.getTitleView(view)
        setTitleWithDescription(textView, text)
        // This assignment comes after setTitleWithDescription, so the styled text is what the
        // title shows.
        textView.text = createAlternatingSpannableForView(textView, text)
    }

    override fun createPresenter(): ProfileFormPresenter = signupProfileViewModel

    override fun trackSignupView(view: View) {
        super.trackSignupView(view)
        // Throws if called while no activity is attached.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_signup")
    }
}
