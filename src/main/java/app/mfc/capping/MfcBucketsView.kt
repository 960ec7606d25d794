/*
 * Renders a provider's MFC buckets and sends taps on the info icon into the intents relay as
 * MfcInfoState.Loading. getDisposer receives each ContentState and shows one of three areas: the
 * loading bar, the error view or the content container. For content it fills up to four bucket
 * slots and sets an accessibility pane title of provider name and month. ShowInfo effects arrive
 * through effectReaction and navigate to a web destination carrying the info URL. The init block
 * wires the click listener and makes the four progress bars screen-reader focusable.
 */
package app.mfc.capping

import android.content.res.Resources
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import com.jakewharton.rxrelay2.PublishRelay
import screenbinding.ProfileScreenBinding
import app.ext.formatCurrency
import app.image.loadUrl
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import com.velrilia.app.base.ui.widget.ErrorView.ErrorModel.ErrorModelFactory
import com.velrilia.app.base.ui.widget.ErrorView.ErrorModel.ErrorModelFactory.ErrorType
import com.velrilia.mobility.app.mfc.common.widget.MfcCircleProgressBar
import dorvorio.Bucket
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.text.DateFormatSymbols
import res.ids.widgets.StringIds
import res.ids.widgets.WidgetIds

class MfcBucketsView(
  private val binding: ProfileScreenBinding,
  private val errorFactory: ErrorModelFactory
) : Screen<ContentState, MfcInfoState, ShowInfoState> {
  /**
   * Backs actionStream; a PublishRelay keeps no value, so a tap made before anything subscribes is
   * not replayed.
   */
  private val intents: PublishRelay<MfcInfoState> = PublishRelay.create()

  init {
    binding.iconImage.setOnClickListener {
      intents.accept(MfcInfoState.Loading)
    }
    // Each progress bar is made screen-reader focusable so a screen reader can stop on it and read
    // the contentDescription set in bindContent.
    ViewCompat.setAccessibilityDelegate(binding.circleProgressOne, object : AccessibilityDelegateCompat() {
      override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isScreenReaderFocusable = true
      }
    })
    ViewCompat.setAccessibilityDelegate(binding.circleProgressTwo, object : AccessibilityDelegateCompat() {
      override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isScreenReaderFocusable = true
      }
    })
    ViewCompat.setAccessibilityDelegate(binding.circleProgressThree, object : AccessibilityDelegateCompat() {
      override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isScreenReaderFocusable = true
      }
    })
    ViewCompat.setAccessibilityDelegate(binding.circleProgressFour, object : AccessibilityDelegateCompat() {
      override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isScreenReaderFocusable = true
      }
    })
  }

  // Created once and handed out on every request
  private val effects: Function<Observable<ShowInfoState>, Disposable> = UiBinder.uiReaction { state ->
    when(state) {
      is ShowInfoState.ShowInfo -> openInfo(state.url)
    }
  }

  override fun actionStream(): Observable<MfcInfoState> = intents

  override fun getDisposer(): Function<Observable<ContentState>, Disposable> = UiBinder.uiReaction {
    uiScheduler.debug { "State: $it" }
    // For Empty, ErrorState and Content2, these three checks leave exactly one area visible.
    binding.loadingBar.isVisible = it is ContentState.Empty
    binding.errorView.isVisible = it is ContentState.ErrorState
    binding.contentContainer.isVisible = it is ContentState.Content2

    when (it) {
      ContentState.Empty -> Unit
      is ContentState.Content2 -> {
        val msg = "Provider ${it.mfcInfo.providerId}" +
          " \n  ${it.mfcInfo.buckets.joinToString(",") { b -> b.type }}"
        uiScheduler.debug { "Context text: $msg" }

        bindContent(binding, it)

        // monthOfTheYear is read as 1-based: a value of 3 reads months[2], which is March in an
        // English default locale. A value of 0 would throw an index error.
        val text =
          "${it.mfcInfo.providerName} ${DateFormatSymbols().months[it.mfcInfo.monthOfTheYear - 1]}"
        ViewCompat.setAccessibilityPaneTitle(binding.root, text)
      }
      is ContentState.ErrorState -> binding.errorView.showModel(errorFactory.create(ErrorType.GENERIC))
    }
  }

  /**
   * Fills four fixed slots from buckets by index. Because getOrNull returns null past the end, a
   * list shorter than four leaves the later groups hidden, and any bucket past the fourth is not
   * shown.
   */
  private fun bindContent(binding: ProfileScreenBinding, state: ContentState.Content2) {
    binding.logoImage.loadUrl(state.mfcInfo.providerIconUrl)
    binding.iconImage.isVisible = state.mfcInfo.mfcInfoUrl != null

    val bucketOne = state.mfcInfo.buckets.getOrNull(0)
    // A bucket whose awardedValue is 0 keeps its group hidden, even though its text and progress
    // are still bound.
    binding.headerGroup.isVisible = bucketOne.hasBucket()
    binding.descriptionText.text = bucketOne?.type
    binding.circleProgressOne.setBucketProgress(bucketOne)

    // The description joins the bucket type with its formatted amounts, so a screen reader
    // announces the name and the figures together.
    if (bucketOne != null) {
      binding.circleProgressOne.contentDescription =
        "${bucketOne.type} ${bucketOne.format(binding.circleProgressOne.resources , bucketOne.passAwarded)}"
    }

    val bucketTwo = state.mfcInfo.buckets.getOrNull(1)
    binding.formGroup.isVisible = bucketTwo.hasBucket()
    binding.helperText.text = bucketTwo?.type
    binding.circleProgressTwo.setBucketProgress(bucketTwo)

    if (bucketTwo != null) {
      binding.circleProgressTwo.contentDescription =
        "${bucketTwo.type} ${bucketTwo.format(binding.circleProgressTwo.resources , bucketTwo.passAwarded)}"
    }

    val bucketThree = state.mfcInfo.buckets.getOrNull(2)
    binding.footerGroup.isVisible = bucketThree.hasBucket()
    binding.errorText.text = bucketThree?.type
    binding.circleProgressThree.setBucketProgress(bucketThree)

    if (bucketThree != null) {
      binding.circleProgressThree.contentDescription =
        "${bucketThree.type} ${bucketThree.format(binding.circleProgressThree.resources , bucketThree.passAwarded)}"
    }

    val bucketFour = state.mfcInfo.buckets.getOrNull(3)
    binding.progressGroup.isVisible = bucketFour.hasBucket()
    binding.hintText.text = bucketFour?.type
    binding.circleProgressFour.setBucketProgress(bucketFour)

    if (bucketFour != null) {
      binding.circleProgressFour.contentDescription =
        "${bucketFour.type} ${bucketFour.format(binding.circleProgressFour.resources , bucketFour.passAwarded)}"
    }
   }

  /**
   * A null bucket leaves the bar untouched. Values are divided by 100 before drawing: an
   * awardedValue of 2550 gives a currentValue of 25.5, while percentProgress is passed unchanged.
   */
  private fun MfcCircleProgressBar.setBucketProgress(bucket: Bucket?) {
    bucket?.let { updateProgress(it.score.percentProgress.toFloat(),
      currentValue = it.score.awardedValue.toFloat() / 100,
      breakpointValue = it.score.targetValue.toFloat() / 100,
      animate = true
    ) }
  }

  /**
   * Fills the mfcBucketAmountsFormat resource with the awarded and target values, each formatted
   * in the score's currency code. It appends the pass-awarded string only when passAwarded is
   * true.
   */
  private fun Bucket.format(resources: Resources, passAwarded: Boolean): String {
    return with(score) {
        val bucketString =
          resources.getString(
            ResourceIds.mfcBucketAmountsFormat,
            formatCurrency(awardedValue.toLong(), currencyCode),
            formatCurrency(targetValue.toLong(), currencyCode))

        if (passAwarded)
          bucketString + resources.getString(ResourceIds.mfcPassAwarded)
        else bucketString
      }
  }

  /**
   * A null bucket and an awardedValue of zero both count as absent; any other value, negative
   * included, counts as present.
   */
  private fun Bucket?.hasBucket(): Boolean = this?.let { it.score.awardedValue != 0 } ?: false

  /**
   * Navigates through the NavController found from the root view, so the root must sit inside a
   * navigation host when ShowInfo arrives. The URL is passed under key.Url and the title resource
   * id under keyTitleRes.
   */
  private fun openInfo(url: String) {
    uiScheduler.debug { "showInfo clicked" }
    binding.root
      .findNavController()
      .navigate(WidgetIds.mfcInfoWebDestination,
        bundleOf("key.Url" to url, "keyTitleRes" to StringIds.mfcInfoTitle))
  }

  override fun effectReaction(): Function<Observable<ShowInfoState>, Disposable> = effects
}
