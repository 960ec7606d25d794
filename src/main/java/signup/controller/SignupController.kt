/*
 * Hosts the signup flow in a child router: profile entry, then phone number entry, then one-time
 * code verification, with each screen pushed using horizontal transitions. Each step reports back
 * through its listener interface, and the collected profile and number are kept in fields that are
 * written to and read from saved instance state. Results are forwarded to the target controller
 * when it implements SignupListener; otherwise, on completion the flow pops itself from its parent
 * router.
 */
package signup.controller

import android.os.Bundle
import app.msisdn.MsisdnController
import app.otp2.OtpController
import app.ui6.BaseFlowController
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import mu.KotlinLogging
import profile.model.UserProfileModel
import signup.profile.SignupProfileController2

class SignupController :
  BaseFlowController(),
  SignupProfileController2.ProfileListener,
  MsisdnController.MsisdnListener,
  OtpController.OtpListener {

  var userProfile: UserProfileModel? = null
  var msisdn: String? = null

  interface SignupListener {
    fun navigateAfterPasswordCheck(accountHasPassword: Boolean)
    fun onContinue()
  }

  private fun pushChildController(controller: Controller) {
    // Setting the target lets the child call back into this controller's listener methods.
    controller.targetController = this@SignupController
    obtainChildRouter()
      ?.pushController(
        RouterTransaction
          .with(controller)
          .popChangeHandler(HorizontalChangeHandler())
          .pushChangeHandler(HorizontalChangeHandler())
      )
  }

  override fun onProfileCompleted(userProfileModel: UserProfileModel) {
    this.userProfile = userProfileModel
    pushChildController(MsisdnController())
  }

  override fun onMsisdnEntered(msisdn: String) {
    this.msisdn = msisdn
    // Requires onProfileCompleted to have run first, or the profile to have been restored; a null
    // profile throws here.
    pushChildController(OtpController(userProfile!!, msisdn))
  }

  override fun onResendSucceeded() {
    // Removes whichever child is currently on top of the child router's stack.
    obtainChildRouter()?.popCurrentController()
  }

  override fun navigateAfterPasswordCheck(accountHasPassword: Boolean) {
    val logger = KotlinLogging.logger {}
    val target = targetController
    // The target controller is only used when it implements SignupListener
    var listener: SignupListener? = null
    if (target != null) {
      listener =
        if (SignupListener::class.java.isAssignableFrom(target.javaClass)) {
          target as SignupListener
        } else {
          logger.warn { "$target does not implement interface of type=${SignupListener::class.java}" }
          null
        }
    }
    if (listener == null) {
      logger.debug { "${this@SignupController} targetController was null" }
    }
    listener?.navigateAfterPasswordCheck(accountHasPassword)
  }

  override fun onProcessingDone() {
    val logger = KotlinLogging.logger {}
    val target = targetController
    // The target controller is only used when it implements SignupListener
    var listener: SignupListener? = null
    if (target != null) {
      listener =
        if (SignupListener::class.java.isAssignableFrom(target.javaClass)) {
          target as SignupListener
        } else {
          logger.warn { "$target does not implement interface of type=${SignupListener::class.java}" }
          null
        }
    }
    if (listener == null) {
      logger.debug { "${this@SignupController} targetController was null" }
    }
    // Without a listener, the flow removes itself from the parent router instead.
    if (listener != null) {
      listener.onContinue()
    } else {
      router.popController(this@SignupController)
    }
  }

  private fun createChildController(): Controller {
    return SignupProfileController2()
      .also {
        it.targetController = this@SignupController
      }
  }

  /**
   * The profile screen is the root, so the child stack always starts there.
   */
  override fun onInitChildRouter(childRouter: Router) {
    childRouter.setRoot(
      RouterTransaction.with(
        createChildController()
      )
    )
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    // The keys must match those used in onSaveInstanceState; a missing key restores null.
    this.userProfile = savedInstanceState.getParcelable(KEY_USER_PROFILE)
    this.msisdn = savedInstanceState.getString(KEY_NUMBER_INPUT_DATA)
    super.onRestoreInstanceState(savedInstanceState)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putParcelable(KEY_USER_PROFILE, this@SignupController.userProfile)
    outState.putString(KEY_NUMBER_INPUT_DATA, this@SignupController.msisdn)
    super.onSaveInstanceState(outState)
  }

  interface SignupControllerSubcomponent : AndroidInjector<SignupController> {
    abstract class Builder : AndroidInjector.Builder<SignupController>()
  }

  companion object {
    /**
     * Bundle keys shared by save and restore.
     */
    private const val KEY_NUMBER_INPUT_DATA = "key.msisdn"
    private const val KEY_USER_PROFILE: String = "key.user_profile"

    /**
     * The tag identifies this flow's transaction in the router's backstack.
     */
    fun getFlowScreen(): RouterTransaction =
      RouterTransaction
        .with(
          SignupController()
        ).tag("SignupFlowController")
  }
}
