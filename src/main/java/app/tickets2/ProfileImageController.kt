package app.tickets2

import android.os.Bundle
import android.view.View
import app.R
import app.base.BaseBindingFragment
import app.controller.BaseDialogController
import app.ui.binding3.ImageFrameBinding
import app.image.loadImage
import app.util.BundleBuilder
import app.router.Controller
import dagger.android.AndroidInjector

internal class ProfileImageController : BaseBindingFragment<ImageFrameBinding>, BaseDialogController {

    companion object {
        const val profileImageUrlKey = "key.profile_image_url"
    }

    /**
     * Used to rebuild the controller from its saved arguments.
     */
    constructor(args: Bundle) : super(args)
    constructor(profileImageUrl: String) :
        this(BundleBuilder(Bundle()).putString(profileImageUrlKey, profileImageUrl).build())

    override val layoutId = R.layout.controller_profile_image

    override fun onViewBound(view: View, savedViewState: Bundle?) {
        super.onViewBound(view, savedViewState)
        with(binding!!) {
            root.setOnClickListener { dismiss() }
            // Throws if the URL key is missing; only the String constructor is sure to put it in
            // the arguments.
            profileImage.loadImage(args.getString(profileImageUrlKey)!!, R.drawable.avatar_placeholder)
            profileImage.setOnClickListener { dismiss() }
        }
    }

    override fun asController(): Controller = this

    /**
     * Returning true means this controller has handled back, so dismissing the dialog is all that
     * back does here.
     */
    override fun handleBack(): Boolean = true.also { dismiss() }

    override fun onDismiss() {}

    override fun onCreateViewBinding(view: View) = ImageFrameBinding.bind(view)

    interface Injector : AndroidInjector<ProfileImageController> {
        abstract class Factory : AndroidInjector.Factory<ProfileImageController>
    }
}
