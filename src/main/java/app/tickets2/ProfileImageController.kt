/*
 * Shows a profile image in a dismissable dialog controller. The image URL travels in the arguments
 * Bundle under profileImageUrlKey, so the Bundle constructor can rebuild the controller with the
 * same URL. onViewCreated reads the URL back and loads it with an avatar placeholder. Clicking the
 * image or its background calls dismiss(), and so does pressing back.
 */
package app.tickets2

import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.Router
import dk.velrilia.projects.dart.R
import app.base.BaseBindingFragment
import app.controller.BaseDialogController
import app.ui.binding3.ImageFrameBinding
import app.image.loadUrl
import androidx.core.content.ContextCompat
import app.bundle.BundleBuilder
import com.bluelinelabs.conductor.Controller
import dagger.android.AndroidInjector

internal class ProfileImageController : BaseBindingFragment<ImageFrameBinding>, BaseDialogController {

    companion object {
        const val profileImageUrlKey = "key.profile_image_url"
    }

    constructor(args: Bundle) : super(args)
    /**
     * Puts the URL into a Bundle and delegates, so a controller recreated through the Bundle
     * constructor sees the same key.
     */
    constructor(profileImageUrl: String) :
        this(BundleBuilder(Bundle()).putString(profileImageUrlKey, profileImageUrl).build())

    override val layoutId = R.layout.controller_profile_image

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        with(binding!!) {
            root.setOnClickListener { dismiss() }
            // The non-null assertion throws if the Bundle lacks the key.
            imageView.loadUrl(args.getString(profileImageUrlKey)!!, ContextCompat.getDrawable(root.context, R.drawable.avatar_placeholder))
            imageView.setOnClickListener { dismiss() }
        }
    }

    override val dialogController: Controller get() = this

    override fun showDialog(router: Router, routerTransaction: com.bluelinelabs.conductor.RouterTransaction) =
        addDialogIfAbsent(router, routerTransaction)

    /**
     * Always consumes back, dismissing instead of passing the event on.
     */
    override fun handleBack(): Boolean = true.also { dismiss() }

    override fun onDismiss() {}

    override fun createBinding(view: View) = ImageFrameBinding.bind(view)

    interface Injector : AndroidInjector<ProfileImageController> {
        abstract class Factory : AndroidInjector.Factory<ProfileImageController>
    }
}
