/*
 * Renders the help and support list and turns row taps into actions. At construction it sets the
 * toolbar title and back navigation, and gives the RecyclerView a GroupAdapter that wraps a single
 * Section. Each SupportState that reaches the reaction from getDisposer is rendered by rebuilding
 * the Section's rows from the contact details. Tapping a row pushes that row's model into the
 * actions relay, which actionStream exposes. SupportAction2 effects are not handled here; they go
 * straight to the injected handleEffects.
 */
package app.help.presentation

import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import colors.AppColors
import app.contact.CustomerServiceInfo
import app.contact.GarviVioContactDetails
import com.velrilia.mobility.app.more.impl.databinding.ControllerHelpSupportBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import ondemand.ui.InfoItem
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import app.resources.ResourceIds
import app.mvi.Screen
import app.mvi.UiBinder
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation

class SupportScreen(
    private val binding: ControllerHelpSupportBinding,
    private val handleEffects: Function<Observable<SupportAction2>, Disposable>,
    private val handleBack: () -> Unit
) :
    Screen<SupportState, SupportAction, SupportAction2> {

  /**
   * PublishRelay replays nothing and never terminates, so taps made before anyone subscribes are
   * dropped, and no error can end the stream.
   */
  private val actions: Relay<SupportAction> = PublishRelay.create()
  /**
   * Holds the rows; update replaces its contents on every render and lets Groupie diff them
   * against the previous list.
   */
  private val adapter = Section()
  /**
   * The RecyclerView's adapter contains only the Section, so rows change through the Section and
   * never through this adapter directly.
   */
  private val concatAdapter = GroupAdapter<GroupieViewHolder>().also { it.add(adapter) }

  init {
    binding.toolbar.setToolbarTitleRes(ResourceIds.supportTitle)
    // Navigation clicks call handleBack directly instead of going through the actions relay.
    binding.toolbar.setUpNavigation { handleBack() }
    binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
    binding.recyclerView.adapter = concatAdapter
  }

  private fun emitPhoneCall(info: GarviVioContactDetails) {
    actions.accept(info.callInfo.model)
  }

  private fun emitCustomerServiceClick(info: CustomerServiceInfo) {
    actions.accept(info.model)
  }

  private fun emitEmailClick(info: GarviVioContactDetails) {
    actions.accept(info.emailInfo.model)
  }

  private fun emitTermsClick(info: GarviVioContactDetails) {
    actions.accept(info.showOpenSourceLicenses.model)
  }

  private fun emitFaqClick(info: GarviVioContactDetails) {
    actions.accept(info.faqInfo.model)
  }

  private fun emitInfoClick(info: GarviVioContactDetails) {
    actions.accept(info.termsInfo.model)
  }

  private fun getString(@StringRes stringRes: Int) = binding.root.resources.getString(stringRes)

  private fun renderState(state: SupportState) {
    when (state) {
      is SupportState.Content -> {
        val info: GarviVioContactDetails = state.providerContactDetails

        val items = mutableListOf<Group>()

        items.apply {
          add(createCallItem(info))
          add(createWebsiteItem(info))
          // The customer service row is added only when that info is non-null, so the list has
          // five or six rows, always in this order.
          info.customerServiceInfo?.let { add(createCustomerServiceItem(it)) }
          add(createTermsItem(info))
          add(createFaqItem(info))
          add(createInfoItem(info))
        }
        adapter.update(items)
      }
      // Empty leaves the Section as it was; rows from an earlier Content render stay on screen.
      SupportState.Empty -> Unit
    }
  }

  private fun createInfoItem(info: GarviVioContactDetails) =
      InfoItem.create(
          itemType = "",
          title = getString(ResourceIds.infoTitle),
          description = "",
          icon = null,
          onClick = { emitTermsClick(info) }
      )

  private fun createTermsItem(info: GarviVioContactDetails) =
      InfoItem.create(
          itemType = "",
          title = getString(ResourceIds.termsTitle),
          description = getString(ResourceIds.termsDescription),
          icon = null,
          onClick = { emitInfoClick(info) }
      )

  private fun createWebsiteItem(info: GarviVioContactDetails) =
      InfoItem.create(
          "",
          getString(ResourceIds.websiteTitle),
          getString(ResourceIds.websiteDescription),
          icon = null,
          onClick = { emitEmailClick(info) }
      )

  private fun createCustomerServiceItem(info: CustomerServiceInfo) =
      InfoItem.create(
          "",
          getString(ResourceIds.customerServiceTitle),
          getString(ResourceIds.customerServiceDescription),
          icon = null,
          onClick = { emitCustomerServiceClick(info) }
      )

  /**
   * Only the call row gets an icon, AppColors.accent; every other row passes null.
   */
  private fun createCallItem(info: GarviVioContactDetails) =
      InfoItem.create(
          "",
          getString(ResourceIds.callTitle),
          getString(ResourceIds.callDescription),
          icon = AppColors.accent,
          onClick = { emitPhoneCall(info) }
      )

  private fun createFaqItem(info: GarviVioContactDetails) =
      InfoItem.create(
          "",
          getString(ResourceIds.faqTitle),
          getString(ResourceIds.faqDescription),
          icon = null,
          onClick = { emitFaqClick(info) }
      )

  /**
   * Returns the relay itself, so each subscriber receives only taps emitted after it subscribes.
   */
  override fun actionStream(): Observable<SupportAction> = actions

  /**
   * Returns the constructor's handler unchanged, so effect handling lives outside this screen.
   */
  override fun effectReaction(): Function<Observable<SupportAction2>, Disposable> = handleEffects

  /**
   * Creates a new reaction on each call, and it renders every emitted state through renderState.
   */
  override fun getDisposer(): Function<Observable<SupportState>, Disposable> =
      UiBinder.uiReaction { state -> renderState(state) }
}
