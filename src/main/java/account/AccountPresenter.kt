/*
 * Draws the account screen and turns taps into actions. The constructor sets the toolbar title,
 * back navigation and a linear RecyclerView backed by a single Groupie Section. render rebuilds
 * that section's rows from each Content state. Row clicks push AccountAction objects into a
 * PublishRelay exposed by actionStream, except the QR row, which calls AccountNavigation directly.
 * Effects are not handled here: effectReaction just returns the function the controller passed in.
 */
package account

import android.net.Uri
import android.view.View
import androidx.annotation.StringRes
import app.account.databinding.AccountBinding
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import com.jakewharton.rxrelay2.PublishRelay
import app.theme.AppColors
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import infoitem.R as InfoItemR
import app.ui3.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import navigation2.findController
import ondemand.ui.InfoItem
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item as AdapterItem
import com.xwray.groupie.Section as ModelController

class AccountPresenter(
    private val binding: AccountBinding,
    private val handleEffects: Function<Observable<AccountEffect>, Disposable>,
    private val navigation: AccountNavigation,
) : Screen<AccountViewState, AccountAction, AccountEffect> {

    /**
     * PublishRelay never emits errors or completion and keeps no replay, so taps made while
     * nothing is subscribed are dropped.
     */
    private val actions = PublishRelay.create<AccountAction>()
    /**
     * The only Section in the adapter; its update diffs the new row list against the old one, so
     * rows change without the adapter being rebuilt.
     */
    private val controller = ModelController()
    private val adapter = GroupAdapter<GroupieViewHolder>().apply {
        add(controller)
    }

    /**
     * Exposed as a plain Observable, so consumers can read actions but cannot push them.
     */
    private val intents: Observable<AccountAction> = actions

    override fun effectReaction() = handleEffects

    init {
        val toolBar = binding.toolbar
        toolBar.setToolbarTitleRes(ResourceIds.accountTitle)
        // The navigation click calls navigateBack, which ignores the clicked view and asks
        // AccountNavigation to go back.
        toolBar.setUpNavigation(::navigateBack)
        val recyclerView = binding.recyclerView
        recyclerView.run {
            val context = binding.root.context
            // Dividers are drawn below each child, and only for rows using the info_item layout.
            val divider = DividerItemDecoration.Builder()
                .setDivider(context, AppColors.divider)
                .setPosition(DividerItemDecoration.Position.BELOW_EACH_CHILD)
                .setChildTypes(InfoItemR.layout.info_item)
                .build()
            addItemDecoration(divider)
            layoutManager = LinearLayoutManager(context)
        }

        recyclerView.adapter = adapter
    }

    override fun actionStream(): Observable<AccountAction> = intents

    private fun emitDeleteAccountClicked() {
        actions.accept(AccountAction.DeleteAccountClicked)
    }

    private fun emitProfileClicked() {
        actions.accept(AccountAction.ProfileClicked)
    }

    private fun emitAgreementsClicked() {
        actions.accept(AccountAction.AgreementsClicked)
    }

    private fun emitChangePasswordClicked() {
        actions.accept(AccountAction.ChangePasswordClicked)
    }

    private fun emitPinClicked() {
        actions.accept(AccountAction.PinClicked)
    }

    private fun emitSignOutClicked() {
        actions.accept(AccountAction.SignOutClicked)
    }


    private fun resolveString(@StringRes resId: Int): String {
        return binding.root.resources.getString(resId)
    }

    private fun navigateBack(view: View?) {
        navigation.goBack()
    }

    private fun navigateToAccountQr() {
        navigation.openAccountQr()
    }


    /**
     * Binder for view states: each emitted state is passed to render.
     */
    override fun getDisposer(): Function<Observable<AccountViewState>, Disposable> =
        UiBinder.uiReaction<AccountViewState> { viewState ->
            render(viewState)
        }

    private fun render(viewState: AccountViewState) {
        when (viewState) {
            // Loading leaves whatever rows are already shown untouched.
            AccountViewState.Loading -> {}
            is AccountViewState.Content -> {
                // Rows are rebuilt from scratch for each Content state in a fixed order: profile,
                // QR, PIN, change password, agreements, delete account, sign out.
                val items = mutableListOf<AdapterItem<*>>()
                items += buildProfileItem()

                if (viewState.showAccountQrCodeItem) {
                    items += buildAccountQrItem()
                }

                // SetPin and UpdatePin both add the same PIN row, so the row looks the same either
                // way and the controller picks the flow from ChangePin's flag. Example: UpdatePin
                // with QR and password shown and agreements hidden gives six rows: profile, QR,
                // PIN, change password, delete, sign out.
                when (viewState.pinOptionAvailability) {
                    PinOption.SetPin -> {
                        items += buildPinItem()
                    }

                    PinOption.UpdatePin -> {
                        items += buildPinItem()
                    }

                    PinOption.Unavailable -> Unit
                }

                if (viewState.showChangePasswordItem) {
                    items += buildChangePasswordItem()
                }

                if (viewState.showAgreementsItem) {
                    items += buildAgreementsItem()
                }


                items += buildDeleteAccountItem()
                items += buildSignOutItem()

                controller.update(items)

                if (!viewState.hasUser) {
                    binding.root.findController()?.navigateToUri(
                        Uri.parse("app://email")
                    )
                }
            }
        }
    }

    private fun buildAgreementsItem(): AdapterItem<*> = InfoItem.create(
        "",
        resolveString(ResourceIds.agreementsTitle),
        null,
        icon = null
    ) {
        emitAgreementsClicked()
    }

    private fun buildChangePasswordItem(): AdapterItem<*> = InfoItem.create(
        "",
        resolveString(ResourceIds.changePasswordTitle),
        resolveString(ResourceIds.changePasswordInfo),
        true,
        null
    ) {
        emitChangePasswordClicked()
    }

    /**
     * Each builder resolves its strings when it is called, so every Content state reads the
     * resources again; the trailing lambda is the row's click handler.
     */
    private fun buildProfileItem(): AdapterItem<*> = InfoItem.create(
        "",
        resolveString(ResourceIds.profileTitle),
        resolveString(ResourceIds.profileInfo),
        true,
        null
    ) {
        emitProfileClicked()
    }

    private fun buildSignOutItem(): AdapterItem<*> = InfoItem.create(
        "",
        resolveString(ResourceIds.signOutTitle),
        null,
        icon = null
    ) {
        emitSignOutClicked()
    }

    private fun buildPinItem(): AdapterItem<*> = InfoItem.create(
        "",
        resolveString(ResourceIds.pinTitle),
        null,
        icon = null
    ) {
        emitPinClicked()
    }

    /**
     * The only row whose click bypasses the action relay, calling AccountNavigation.openAccountQr
     * directly.
     */
    private fun buildAccountQrItem(): AdapterItem<*> = InfoItem.create(
        "",
        resolveString(ResourceIds.accountQrTitle),
        resolveString(ResourceIds.accountQrInfo),
        true,
        null
    ) {
        navigateToAccountQr()
    }

    private fun buildDeleteAccountItem(): AdapterItem<*> = InfoItem.create(
        "",
        resolveString(ResourceIds.deleteAccountTitle),
        resolveString(ResourceIds.deleteAccountInfo),
        true,
        null
    ) {
        emitDeleteAccountClicked()
    }
}
