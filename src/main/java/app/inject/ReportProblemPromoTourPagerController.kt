/*
 * Shows a single-page promo tour as a Conductor controller built on the shared tour base. The
 * controller is its own TourNavigator, hides the skip button, and pops itself when asked to
 * finish. Attaching it marks the promo as seen in storage, which is what stops the trigger from
 * pushing it again. Its page model implements Parcelable with a hand-written encoding for the
 * optional content description.
 */
package app.inject

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.Button
import app.drawables.CyteRixItemBinding
import report.ReportProblemStorage
import app.resources.ResourceIds
import app.tour.BaseTourFragment
import app.tour.TourItemModel
import app.tour.TourNavigator
import app.tracking.Tracker
import dagger.android.AndroidInjector
import javax.inject.Inject

class ReportProblemPromoTourPagerController constructor(args: Bundle? = null) :
    BaseTourFragment(args), TourNavigator {

  /**
   * Both injected fields are lateinit, so reading reportProblemStorage before injection, as
   * onAttach does, throws UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var reportProblemStorage: ReportProblemStorage

  @Inject
  lateinit var presenter: Tracker

  private val tourPages = listOf(
      TourPage(ResourceIds.report_problem_promo_title, ResourceIds.report_problem_promo_description,
          CyteRixItemBinding.report_problem_promo_image),
  )

  override val navigator: TourNavigator get() = this

  override val tourItems: List<TourItemModel> get() = tourPages

  /**
   * The given finishAction is never called; finishing simply pops this controller off its router.
   */
  override fun withFinishAction(finishAction: () -> Unit) {
    router.popController(this)
  }

  override fun onTourSkipped() = Unit

  override fun onTourFinished() = Unit

  override fun onAttach(view: View) {
    super.onAttach(view)
    // The flag is set on every attach, and this drives the combined trigger stream to false.
    reportProblemStorage.isReportProblemPromoSeen().set(true)
  }

  override fun showPage(
      page: Int,
      isLastPage: Boolean,
      nextButton: Button,
      skipButton: Button,
  ) {
    // With one page there is nothing to skip, so only the next button is shown, and it gets the
    // same label on every page.
    skipButton.visibility = View.GONE
    nextButton.setText(ResourceIds.report_problem_promo_button)
  }

  private data class TourPage(
      private val header: Int,
      private val descriptionRes: Int,
      private val image: Int,
      override val contentDescription: Int? = null,
  ) : TourItemModel, Parcelable {

    override val titleRes: Int get() = header

    override val description: Int get() = descriptionRes

    override val imageRes: Int get() = image

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "TapCardTourPage(header=$header, description=$descriptionRes, image=$image, contentDescription=$contentDescription)"

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
      dest.writeInt(header)
      dest.writeInt(descriptionRes)
      dest.writeInt(image)
      // Encodes the nullable field: run writes a 1 marker and returns the value, which the outer
      // writeInt then writes, while null writes a single 0. Example: 7 becomes 1,7 and null
      // becomes 0, which matches createFromParcel.
      dest.writeInt(
          contentDescription?.run {
            dest.writeInt(1)
            this
          } ?: 0,
      )
    }

    companion object {
      @JvmField
      @Suppress("unused")
      val CREATOR: Parcelable.Creator<TourPage> =
          object : Parcelable.Creator<TourPage> {
            // Reads the fields in the exact order they were written; the marker int decides
            // whether a fourth value follows.
            override fun createFromParcel(source: Parcel): TourPage =
                TourPage(
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                )

            override fun newArray(size: Int): Array<TourPage?> = arrayOfNulls(size)
          }
    }
  }

  /**
   * Dagger AndroidInjector types used to inject the lateinit fields above.
   */
  interface Builder : AndroidInjector<ReportProblemPromoTourPagerController> {
    abstract class BaseBuilder :
        AndroidInjector.Factory<ReportProblemPromoTourPagerController>
  }

  companion object
}
