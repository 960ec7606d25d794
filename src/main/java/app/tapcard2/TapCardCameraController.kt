/*
 * Hosts the card-scanner screen and obtains the camera permission it needs. On attach it injects
 * dependencies but keeps a view model that already exists, and on view creation it binds that view
 * model to a view component whose subscriptions end with the view. grantPermission observes the
 * permission, requests it when it is not granted, offers a settings dialog only after a
 * never-ask-again denial, then waits for the return from the settings screen, and reports one
 * Boolean to its callback. The Bindings module exposes grantPermission as a plain function and
 * supplies a Dialogs implementation that shows dialogs on this controller's router.
 * permissionManager and activityResultSource must be set before grantPermission runs, and
 * onDestroy clears both.
 */
package app.tapcard2

import activityresult.ActivityResult
import activityresult.ActivityResultProvider
import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import app.base.BaseViewController
import confirmation.Dialogs
import dagger.Subcomponent
import dagger.android.AndroidInjector
import dialog.DialogController
import app.controller.ParentControllerListener
import injection.FragmentInjector
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit
import layouts.LayoutIds
import app.location.PermissionProvider
import app.resources.ResourceIds
import com.bluelinelabs.conductor.Controller
import app.tracking.Tracker

class TapCardCameraController constructor(args: Bundle) : BaseViewController(args), ParentControllerListener {

    /**
     * Read in onViewAttached, where any non-null value is cast to DialogController and dismissed,
     * so it must hold a DialogController or stay null.
     */
    override var targetController: Controller? = null
    override val parent: Controller get() = this
    /**
     * Holds only the permission-flow subscription. It is kept apart from viewDisposables and
     * cleared both on the first permission result and in onDestroyView.
     */
    private val disposables = CompositeDisposable()

    lateinit var viewModel: TapCardViewModel
    lateinit var viewComponentFactory: TapCardViewComponent.Factory
    lateinit var analyticsTracker: Tracker
    @JvmField
    var permissionManager: PermissionProvider? = null
    @JvmField
    var activityResultSource: ActivityResultProvider? = null

    @Subcomponent
    interface ControllerSubcomponent : AndroidInjector<TapCardCameraController> {
        @Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<TapCardCameraController>
    }

    @dagger.Module
    abstract class Bindings {

        @dagger.Module
        companion object {

            /**
             * The new container is added to viewDisposables, so anything a dialog callback
             * subscribes into it is disposed together with the view's subscriptions.
             */
            fun createDisposables(controller: TapCardCameraController):
                    CompositeDisposable =
                CompositeDisposable().also { disposables ->
                    controller.viewDisposables += disposables
                }

            fun createCallbacks(
                tapCardCameraController: TapCardCameraController,
                compositeDisposable: CompositeDisposable
            ): Dialogs =
                PermissionDialogCallback(
                    tapCardCameraController,
                    compositeDisposable
                )

            /**
             * Hands out a bound reference to grantPermission, so callers reach the controller's
             * permission flow without holding the controller type.
             */
            fun createGrantPermissionFunction(controller: TapCardCameraController): (callback: (Boolean) -> Unit) -> Unit =
                controller::grantPermission

            class PermissionDialogCallback(
                private val tapCardCameraController: TapCardCameraController,
                private val compositeDisposable: CompositeDisposable
            ) : Dialogs {
                override fun show(
                    title: String,
                    message: String,
                    onDismiss: (() -> Unit)?,
                    onPositive: (() -> Unit)?
                ) {
                    // The request code passed here must equal the one in the filter below, or no
                    // action reaches the subscriber.
                    val dialogController =
                        DialogController.FACTORY.build(
                            parentController = tapCardCameraController,
                            requestCode = 123135,
                            title = title,
                            message = message,
                            positiveButtonRes = ResourceIds.dialogPositiveButton,
                            dismissible = true
                        )
                    // Drops the subscription of any earlier dialog, so only the most recently
                    // shown dialog drives onPositive and onDismiss.
                    compositeDisposable.clear()
                    dialogController.actions
                        .filter { it.dialogController.requestCode == 123135 }
                        .subscribe { callbacks ->
                            CameraLogHolder.log.debug { "dialogController.streamCallbacks called with it=$callbacks" }

                            // A positive click runs onPositive before dismissing the dialog.
                            // Neutral and negative clicks only dismiss it, and onDismiss runs only
                            // on the OnDismissed action.
                            when (callbacks) {
                                is DialogController.Action.OnPositiveButtonClicked -> {
                                    onPositive?.invoke()
                                    callbacks.dialogController.dismissInternal()
                                }
                                is DialogController.Action.OnNeutralButtonClicked,
                                is DialogController.Action.OnNegativeButtonClicked ->
                                    callbacks.dialogController.dismissInternal()

                                is DialogController.Action.OnDismissed -> onDismiss?.invoke()
                            }
                        }.also { compositeDisposable.add(it) }

                    dialogController.bindRouter(tapCardCameraController.router)
                }
            }
        }
    }

    override val layoutId: Int
        get() = LayoutIds.tapCardCamera

    override fun onAttach(context: Context) {
        // Keep an already created view model across re-injection.
        val maybeViewModel = if (this::viewModel.isInitialized) viewModel else null
        // Injection replaces viewModel, so the previous instance saved above is written back
        // afterwards.
        FragmentInjector.inject(this)

        maybeViewModel?.also { viewModel = it }
    }

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)

        analyticsTracker.trackEventOnActivity(
            activity = activityOrThrow,
            eventName = "nav_wallet_link_card_scanner"
        )
        bindNavigation()
        CameraLogHolder.log.info { "onAttach called found child=$targetController" }

        // A dialog still attached as target when the view reattaches is dismissed.
        targetController?.also {
            (it as DialogController).dismissInternal()
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The component receives viewDisposables, so its subscriptions end together with the
        // view's.
        val viewComponent = viewComponentFactory.create(view, viewDisposables)
        viewDisposables += viewModel.bind(viewComponent)
    }

    override fun onDetach() {
        // Guarded because onDetach may run before injection has set viewModel.
        if (this::viewModel.isInitialized) viewModel.unbind()
        super.onDetach()
    }

    override fun onDestroyView(view: View) {
        disposables.clear()
        super.onDestroyView(view)
    }

    override fun onDestroy() {
        permissionManager = null
        activityResultSource = null
        super.onDestroy()
    }

    /**
     * The callback fires at most once, because the first value clears disposables and so disposes
     * the whole chain; later permission changes are ignored. On error the failure is only logged
     * and cb is never invoked.
     */
    fun grantPermission(cb: (Boolean) -> Unit) {
        disposables += checkCameraPermissionStatus()
            .subscribe({
                disposables.clear()
                cb.invoke(it)
            }, {
                CameraLogHolder.log.error(it) { "OrderDetailsController verifyStoragePermission stream onError." }
            })
    }

    /**
     * switchMap drops any request still in flight whenever the observed status emits again; an
     * already granted permission yields true without prompting.
     */
    private fun checkCameraPermissionStatus(): Observable<Boolean> =
        requireNotNull(permissionManager)
            .observePermission(permission = Manifest.permission.CAMERA)
            .switchMap { permissionStatus ->
                if (permissionStatus == PermissionProvider.PermissionStatus.GRANTED) {
                    Observable.just(true)
                } else {
                    requestCameraPermission()
                }
            }

    /**
     * Example outcomes: GRANTED gives true, DENIED_WITH_NEVER_ASK_AGAIN falls through to the
     * settings dialog, and any other status gives false.
     */
    private fun requestCameraPermission(): Observable<Boolean> =
        requireNotNull(permissionManager)
            .requestPermission(
                requestCode = 1011,
                permission = Manifest.permission.CAMERA
            ).switchMap { permissionStatus ->
                when (permissionStatus) {
                    PermissionProvider.PermissionStatus.GRANTED -> Observable.just(true)
                    PermissionProvider.PermissionStatus.DENIED_WITH_NEVER_ASK_AGAIN ->
                        requestDialogPermission()
                    else -> Observable.just(false)
                }
            }

    /**
     * Only the first action with this request code counts because of take(1). A positive click
     * leads to the settings screen, while a neutral click, a negative click or a dismissal yields
     * false.
     */
    private fun requestDialogPermission(): Observable<Boolean> {
        return DialogController.FACTORY
            .createWithTarget(
                target = this,
                requestCode = 101132,
                titleStringRes = ResourceIds.permissionDialogTitle,
                messageStringRes = ResourceIds.permissionDialogMessage,
                negativeButtonRes = ResourceIds.permissionDialogNegativeButton,
                positiveButtonRes = ResourceIds.permissionDialogPositiveButton,
                dismissible = true
            )
            .also { it.bindRouter(this.router) }.actions
            .filter { callbacks ->
                callbacks.dialogController.requestCode == 101132
            }.map { It ->
                when (It) {
                    is DialogController.Action.OnPositiveButtonClicked -> true
                    is DialogController.Action.OnNeutralButtonClicked -> false
                    is DialogController.Action.OnNegativeButtonClicked -> false
                    is DialogController.Action.OnDismissed -> false
                }
            }.take(1)
            .flatMap { positiveButtonClicked ->
                if (positiveButtonClicked) {
                    openAppSettings()
                } else {
                    Observable.just(false)
                }
            }
    }

    private fun openAppSettings(): Observable<Boolean> {
        val appSettingsIntent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts(
                "package",
                applicationContext!!.packageName,
                null
            )
        )
        // This request code has to match the filter in awaitSettingsResult, or the return from
        // settings is never noticed.
        activityOrThrow.startActivityForResult(appSettingsIntent, 2036)

        return awaitSettingsResult()
    }

    // Re-checks the camera permission once the user returns from the app settings screen.
    private fun awaitSettingsResult(): Observable<Boolean> {
        // Each matching activity result triggers a fresh read of the camera permission, mapped to
        // true only for GRANTED. If five minutes pass without an emission, the stream switches to
        // a single false, which grantPermission passes to its callback.
        return requireNotNull(activityResultSource)
            .activityResults()
            .filter { (requestCode) ->
                requestCode == 2036
            }.flatMap { _: ActivityResult ->
                requireNotNull(permissionManager).observePermission(
                    permission = Manifest.permission.CAMERA
                ).map { permissionStatus ->
                    permissionStatus == PermissionProvider.PermissionStatus.GRANTED
                }
            }.timeout(5, TimeUnit.MINUTES, Observable.just(false))
    }
}
